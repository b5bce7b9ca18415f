/*
 * Lets the user write a community post: pick a two-level category, enter a title and body,
 * optionally attach one uploaded picture, and send it all to the server. The category either comes
 * from the intent's id, part_name and channel_id extras, or is fetched: the top-level list loads,
 * its first entry is highlighted and its sub-categories load, and the first sub-category becomes
 * the default, each step only once. Text watchers on the category label and both fields keep the
 * submit button enabled only while a category id, a title and content are all present. submitPosts
 * rechecks these, with trimming, before it sends the request. Uploaded picture URLs collect in
 * images, and the grid adapter shows a copy of them plus an add placeholder.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CircleImageView;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.GridViewWithoutScroll;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.EmojiInputFilter;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区发布新帖子
 * 
 */
public class CommunityCreateNewPostsActivity extends ImageSelectBaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * selectType opens the category picker panel (part_select_ll) and selectTypeOpen closes it;
	 * both are routed through onClick.
	 */
	private LinearLayout selectType, selectTypeOpen;
	private TextView curSelectTypeTv;
	private LinearLayout part_select_ll;
	private ListView commTopLvlCatLv;
	private ListView commSecLvlCatLv;
	private EditText fabuTitleEt, fabuContentEt;
	/**
	 * Category id sent as category_id; the submit button stays disabled while it is empty.
	 */
	String select_type_id;
	private Button submitBtn;
	/**
	 * Sentinel entry in the picture grid that stands for the add button rather than an image URL.
	 */
	final String addImagTip = "add_Tip";
	private GridViewWithoutScroll addPictures;
	AddPicAdaptrt adapter;
	/**
	 * URLs of uploaded pictures, in upload order. This list is the source for img_url, and the
	 * grid adapter rebuilds its own list from it.
	 */
	ArrayList<String> images = new ArrayList<String>();
	/**
	 * Guards that let onAfterGetTopPart and onAfterGetSecPart pick defaults only once. initView
	 * sets both when a category arrives through the intent, so no default replaces it.
	 */
	private boolean isSetOneDefault = false;
	private boolean isSetSecDefault = false;
	private TopLvLAdapter topLvLAdapter;
	private SecondLvLAdapter secondLvLAdapter;
	String part_name;
	/**
	 * Id of the top-level category drawn as highlighted in the first list; empty until one is
	 * chosen.
	 */
	String top_LVL_id = "";
	/**
	 * Sent as channel_id; taken from the intent or from whichever sub-category is chosen.
	 */
	String channel_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate so that they are already set if the base
		// onCreate leads to initView, which reads select_type_id and part_name.
		select_type_id = getIntent().getStringExtra("id");
		part_name = getIntent().getStringExtra("part_name");
		channel_id = getIntent().getStringExtra("channel_id");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		title.setText("发布新帖子");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);
		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back,
				null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			@Override
			public void onRightClick(View rightView) {
			}

			@Override
			public void onLeftClick(View leftView) {
				// Calls the superclass's onBackPressed directly, skipping any override in this
				// class.
				CommunityCreateNewPostsActivity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	/**
	 * One filter instance is shared by the title and content fields.
	 */
	EmojiInputFilter emojiInputFilter;

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_community_create_new_posts);
		emojiInputFilter = new EmojiInputFilter();
		selectType = (LinearLayout) findViewById(R.id.select_type);
		selectType.setOnClickListener(this);
		curSelectTypeTv = (TextView) findViewById(R.id.cur_select_type_tv);
		// Setting the label's text, by default or by a tap, goes through this watcher, so the
		// button state follows category changes as well as typing.
		curSelectTypeTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitEnabled();
			}
		});
		fabuTitleEt = (EditText) findViewById(R.id.fabu_title_et);
		fabuTitleEt.setFilters(new InputFilter[] {emojiInputFilter});
		fabuTitleEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitEnabled();
			}
		});
		fabuContentEt = (EditText) findViewById(R.id.fabu_content_et);
		fabuContentEt.setFilters(new InputFilter[] {emojiInputFilter});
		fabuContentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitEnabled();
			}
		});
		addPictures = (GridViewWithoutScroll) findViewById(R.id.add_pictures);
		adapter = new AddPicAdaptrt();
		addPictures.setAdapter(adapter);
		// With images empty, the grid starts with just the add placeholder.
		adapter.AddPic(images);
		part_select_ll = (LinearLayout) findViewById(R.id.part_select_ll);
		selectTypeOpen = (LinearLayout) findViewById(R.id.select_type_open);
		selectTypeOpen.setOnClickListener(this);
		commTopLvlCatLv = (ListView) findViewById(R.id.comm_top_lvl_cat_lv);
		topLvLAdapter = new TopLvLAdapter();
		commTopLvlCatLv.setAdapter(topLvLAdapter);
		commTopLvlCatLv.setOnItemClickListener(topLvLAdapter);
		commSecLvlCatLv = (ListView) findViewById(R.id.comm_sec_lvl_cat_lv);
		secondLvLAdapter = new SecondLvLAdapter();
		commSecLvlCatLv.setAdapter(secondLvLAdapter);
		commSecLvlCatLv.setOnItemClickListener(secondLvLAdapter);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		// Sets the starting disabled state. It must come after submitBtn is looked up, because
		// both this call and the watchers dereference it.
		updateSubmitEnabled();
		// Without a preset category, loading the top-level list starts the default-selection
		// chain. With one, only its name is shown and the picker lists load when the user opens
		// the panel.
		if (TextUtils.isEmpty(select_type_id)) {
			getTopPartList();
		} else {
			isSetOneDefault = true;
			isSetSecDefault = true;
			curSelectTypeTv.setText(part_name);
		}
	}

	/**
	 * On the first non-empty top-level result, highlights item 0 and requests its sub-categories,
	 * whose callback then reaches onAfterGetSecPart. JSON errors are only printed, which leaves
	 * the flag set and stops the chain.
	 */
	public void onAfterGetTopPart() {
		if (topLvLAdapter.getCount() > 0) {
			if (!isSetOneDefault) {
				isSetOneDefault = true;
				try {
					JSONObject item = topLvLAdapter.getData().get(0);
					top_LVL_id = item.getString("id");
					getSecondParts(item.getString("id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs at most once: picks the first sub-category as the post's category. select_type_id is
	 * set before setText because setText fires the watcher that calls updateSubmitEnabled,
	 * which reads it.
	 */
	public void onAfterGetSecPart() {
		if (secondLvLAdapter.getCount() > 0) {
			if (!isSetSecDefault) {
				isSetSecDefault = true;
				try {
					JSONObject sec = secondLvLAdapter.getData().get(0);
					select_type_id = sec.getString("id");
					channel_id = sec.getString("channel_id");
					curSelectTypeTv.setText(sec.getString("title"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void OnImageSelected(String imageChooseImagePath, File imageChooseFile) {
	}

	@Override
	public void OnUploadImageSuccess(String url) {
		// Appends the URL and rebuilds the grid. With max_Pic at 1, the placeholder disappears
		// after the first upload.
		images.add(url);
		adapter.AddPic(images);
	}

	@Override
	public void OnUploadImageFail(String rawRes, int taskId, String taskTag) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == selectType.getId()) {
			part_select_ll.setVisibility(View.VISIBLE);
			// Refetches the top-level list on every open. The default flags are already set by
			// then, so this refreshes the lists without changing the chosen category.
			getTopPartList();
		} else if (id == selectTypeOpen.getId()) {
			part_select_ll.setVisibility(View.GONE);
		} else if (id == submitBtn.getId()) {
			submitPosts();
		}
	}

	/**
	 * Uses untrimmed lengths, so whitespace-only text enables the button; submitPosts then rejects
	 * it with a toast.
	 */
	private void updateSubmitEnabled() {
		boolean canSubmit = true;
		if (TextUtils.isEmpty(select_type_id)) {
			canSubmit = false;
		}
		if (fabuTitleEt.getText().toString().length() <= 0) {
			canSubmit = false;
		}
		if (fabuContentEt.getText().toString().length() <= 0) {
			canSubmit = false;
		}
		if (canSubmit) {
			submitBtn.setEnabled(true);
		} else {
			submitBtn.setEnabled(false);
		}
	}

	/**
	 * Checks run in order (category, title, content), and only the first missing one is reported.
	 */
	private void submitPosts() {
		if (TextUtils.isEmpty(select_type_id)) {
			showToast("请选择类别");
		} else if (TextUtils.isEmpty(fabuTitleEt.getText().toString().trim())) {
			showToast("请填写标题");
		} else if (TextUtils.isEmpty(fabuContentEt.getText().toString().trim())) {
			showToast("请填写您的需求内容");
		} else {
			// Joins the URLs with commas and then drops the trailing comma. For example, [a, b]
			// becomes "a,b," and then "a,b"; no images gives an empty string.
			StringBuilder image_url = new StringBuilder();
			for (int i = 0; i < images.size(); i++) {
				image_url.append(images.get(i)).append(",");
			}
			if (image_url.length() > 0) {
				image_url.deleteCharAt(image_url.lastIndexOf(","));
			}
			// Title and content are sent as typed, untrimmed, together with the current user's id
			// and session id.
			doHttpRequest(new NetWorkTask(1, "", NetInterface.host
					+ "article_toPublish.action",
					new String[] {"channel_id", "category_id", "img_url", "title", "content",
					              "user_id", "sessionid"}, new String[] {channel_id,
					              select_type_id, image_url.toString(),
					              fabuTitleEt.getText().toString(),
					              fabuContentEt.getText().toString(), app.user.getId(),
					              app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {

				@Override
				public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
					try {
						JSONObject jo = new JSONObject(rawRes);
						// Status 1 means success: the activity finishes with RESULT_OK. Any other
						// status shows the server's desc. A JSON parse error is only printed, so
						// the screen stays open with no message.
						if (jo.getInt("status") == 1) {
							showToast("发布成功");
							setResult(RESULT_OK);
							finish();
						} else {
							showTipDialog(jo.getString("desc"), -1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
					showToast("失败");
				}
			}));
		}
	}

	private void getTopPartList() {
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host
				+ "articleCategory_getFirstCategoryList.action", new String[] {"sessionid"},
				new String[] {app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								// Each row becomes a JSONObject, and the adapter's list is
								// replaced rather than appended to. An empty rows array leaves
								// onAfterGetTopPart with nothing to do.
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								topLvLAdapter.setData(data);
								topLvLAdapter.notifyDataSetChanged();
								onAfterGetTopPart();
							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
					}
				}));
	}

	/**
	 * Loads the sub-categories of the given top-level id and replaces the second list. The first
	 * result may also set the default category through onAfterGetSecPart.
	 */
	private void getSecondParts(String first_Id) {
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host
				+ "articleCategory_getSecondCategoryList.action", new String[] {"parent_id",
				"sessionid"}, new String[] {first_Id, app.user.getSessionId()},
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								secondLvLAdapter.setData(data);
								secondLvLAdapter.notifyDataSetChanged();
								onAfterGetSecPart();
							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
					}
				}));
	}

	/**
	 * Grid adapter for attached pictures. datas is a display copy of images, with addImagTip
	 * appended while there are fewer than max_Pic images.
	 */
	class AddPicAdaptrt extends BaseAdapter {
		/**
		 * At 1, the grid holds either the placeholder alone or one image, never both.
		 */
		final int max_Pic = 1;
		ArrayList<String> datas = new ArrayList<String>();

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Tapping the image opens the picture-source dialog, but only the placeholder's ImageView
		 * is enabled. The cancel icon is hidden on the placeholder, so deletePic only receives
		 * positions of real images.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			String item = datas.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.add_pic_gv_item, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.image);
			ImageView cancel = (ImageView) convertView.findViewById(R.id.cancel);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showPicTypeDialog();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deletePic(position);
				}
			});
			if (item.equals(addImagTip)) {
				iv.setEnabled(true);
				app.IMAGE_LOADER.displayImage("drawable://2130903153",
						iv, app.displayImageOptions);
				cancel.setVisibility(View.GONE);
			} else {
				iv.setEnabled(false);
				// Rewrites the URL before loading it, for the thumbnail shown in the grid.
				app.IMAGE_LOADER.displayImage(item.replace("$xxx$", "$xxx$05_05"), iv,
						app.displayImageOptions);
				cancel.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Rebuilds datas from the given list. For example, with ds empty, datas becomes [add_Tip]
		 * and getCount is 1; with one URL, datas is [url] and getCount is 1.
		 */
		public void AddPic(ArrayList<String> ds) {
			datas.clear();
			datas.addAll(ds);
			if (datas.size() < max_Pic) {
				datas.add(addImagTip);
			}
			notifyDataSetChanged();
		}

		/**
		 * Removes from the outer images list, not from datas. Indexes match because the
		 * placeholder is only ever appended after the images.
		 */
		public void deletePic(int position) {
			images.remove(position);
			datas.clear();
			datas.addAll(images);
			if (datas.size() < max_Pic) {
				datas.add(addImagTip);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Adapter for the top-level category list, also serving as its click listener. Each row is
	 * drawn selected when its id equals top_LVL_id.
	 */
	class TopLvLAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		public ArrayList<JSONObject> getData() {
			return data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			View view = getLayoutInflater().inflate(R.layout.select_text_item, null);
			TextView txt = (TextView) view.findViewById(R.id.txt);
			JSONObject item = (JSONObject) getItem(position);
			try {
				if (item.getString("id").equals(top_LVL_id)) {
					txt.setTextColor(getResources().getColor(R.color.text_gold));
					txt.setSelected(true);
					txt.setBackgroundColor(getResources().getColor(R.color.white_bg));
				} else {
					txt.setTextColor(getResources().getColor(R.color.text_black));
					txt.setSelected(false);
					txt.setBackgroundColor(getResources().getColor(R.color.gray_bg));
				}
				txt.setText(item.getString("title"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			JSONObject item = (JSONObject) getItem(position);
			try {
				top_LVL_id = item.getString("id");
				notifyDataSetChanged();
				getSecondParts(item.getString("id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adapter and click listener for the sub-category list. Each row shows the item's picture,
	 * title and content; the follow button in the row layout is hidden.
	 */
	class SecondLvLAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		public ArrayList<JSONObject> getData() {
			return data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_tui_jian_she_qu_ll, null);
			CircleImageView head_show = (CircleImageView) view.findViewById(R.id.head_show);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView desc = (TextView) view.findViewById(R.id.desc);
			TextView guang_zhu_btn = (TextView) view.findViewById(R.id.guang_zhu_btn);
			guang_zhu_btn.setVisibility(View.GONE);
			JSONObject item = (JSONObject) getItem(position);
			try {
				app.IMAGE_LOADER.displayImage(item.getString("img_url"), head_show);
				name.setText(item.getString("title"));
				desc.setText(item.getString("content"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				JSONObject item = (JSONObject) getItem(position);
				select_type_id = item.getString("id");
				channel_id = item.getString("channel_id");
				curSelectTypeTv.setText(item.getString("title"));
				part_select_ll.setVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
