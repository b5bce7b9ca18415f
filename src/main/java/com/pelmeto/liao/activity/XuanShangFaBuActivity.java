/*
 * Screen for publishing a new reward request or editing an existing one: the user enters a title
 * and description, attaches up to three uploaded images, picks a category from a server-loaded
 * list and picks one of four reward amounts. Edit mode is chosen by an intent flag, and the form
 * is then prefilled from the reward JSON passed in the same intent. The fields mCost,
 * select_type_id and images hold the current choices. submitXuQiu checks the text fields, joins
 * the image URLs and sends everything to the server. On success a dialog appears, and its button
 * finishes the screen with RESULT_OK.
 */
package com.pelmeto.liao.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.GridViewWithoutScroll;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XuanShangFaBuActivity extends ImageSelectBaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Edit mode and the reward JSON are read from the launching intent before super.onCreate,
		// so both are already set for any setup the base class runs from its onCreate, such as
		// setUIByFlag if initView is called there.
		isEdit=getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			xuanShangJsonStr=getIntent().getStringExtra("xuanShangJson");
		}
		super.onCreate(savedInstanceState);
	}
	EditText fabu_title_et,fabu_content_et;
	TextView cur_select_type_tv;
	TextView title;
	
	LinearLayout select_type;
	
	Button submit_btn;
	
	LinearLayout cailiao_select_ll;
	
	LinearLayout select_type_open;
	
	ListView cailiao_select1_lv;
	
	CaiLiaoAdapter2 caiLiaoAdapter2;
	
	AddPicAdaptrt adapter;
	
	/**
	 * The four reward tabs; shangOnClick keeps exactly one of them selected and maps them to the
	 * costs 0, 5, 10 and 20.
	 */
	TextView shang_1_tv,shang_2_tv,shang_3_tv,shang_4_tv;
	
	boolean isEdit;
	String xuanShangJsonStr;
	/**
	 * Holds the parsed reward only in edit mode; onAfterGetCaiLiaoList checks it for null before
	 * looking for the edited category.
	 */
	JSONObject jo;
	
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		title=(TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("悬赏发布");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);
		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
		
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			
			@Override
			public void onRightClick(View rightView) {
				
			}
			
			@Override
			public void onLeftClick(View leftView) {		
				// Goes back through the inherited onBackPressed.
				XuanShangFaBuActivity.super.onBackPressed();
			}
		});
		
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}
	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_xuan_shang_fa_bu);
		fabu_title_et=(EditText) findViewById(R.id.fabu_title_et);
		fabu_content_et=(EditText) findViewById(R.id.fabu_content_et);
		select_type=(LinearLayout) findViewById(R.id.select_type);
		cur_select_type_tv=(TextView) findViewById(R.id.cur_select_type_tv);
		submit_btn=(Button) findViewById(R.id.submit_btn);
		select_type.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		
		GridViewWithoutScroll add_pictures=(GridViewWithoutScroll) findViewById(R.id.add_pictures);
		
		adapter=new AddPicAdaptrt();
		add_pictures.setAdapter(adapter);
		// Called with the still-empty images list, this leaves a single add tile, so the grid
		// starts with one cell.
		adapter.AddPic(images);
		
		cailiao_select_ll=(LinearLayout) findViewById(R.id.cailiao_select_ll);
		
		select_type_open=(LinearLayout) findViewById(R.id.select_type_open);
		select_type_open.setOnClickListener(this);
		
		cailiao_select1_lv=(ListView) findViewById(R.id.cailiao_select1_lv);
		
		caiLiaoAdapter2=new CaiLiaoAdapter2();
		cailiao_select1_lv.setAdapter(caiLiaoAdapter2);
		
		// The adapter also handles item clicks, so choosing a row updates select_type_id and
		// closes the panel.
		cailiao_select1_lv.setOnItemClickListener(caiLiaoAdapter2);
		
		shang_1_tv=(TextView) findViewById(R.id.shang_1_tv);
		shang_1_tv.setOnClickListener(shangOnClick);
		
		shang_2_tv=(TextView) findViewById(R.id.shang_2_tv);
		shang_2_tv.setOnClickListener(shangOnClick);
		
		shang_3_tv=(TextView) findViewById(R.id.shang_3_tv);
		shang_3_tv.setOnClickListener(shangOnClick);

		shang_4_tv=(TextView) findViewById(R.id.shang_4_tv);
		shang_4_tv.setOnClickListener(shangOnClick);
		
		// Selecting the first tab in code sets mCost to "0" and highlights it as the default; in
		// edit mode setUIByFlag may switch to another tab right after.
		shangOnClick.onClick(shang_1_tv);
		// Loads the categories at once so a default can be shown before the user ever opens the
		// panel.
		getRewardTypeLis();
		
		setUIByFlag();
	}
	private void setUIByFlag() {
		if (isEdit) {
			title.setText("编辑悬赏");
			submit_btn.setText("完成");
			// Requires reward_title, reward_desc, reward_cat_name, reward_id, cost and desc_pics;
			// a missing one throws JSONException, and the fields after it stay unfilled.
			if(!TextUtils.isEmpty(xuanShangJsonStr)){
				try {
					jo=new JSONObject(xuanShangJsonStr);
					fabu_title_et.setText(jo.getString("reward_title"));
					fabu_content_et.setText(jo.getString("reward_desc"));
					cur_select_type_tv.setText(jo.getString("reward_cat_name"));
					fabu_title_et.setText(jo.getString("reward_title"));
					reward_id=jo.getInt("reward_id");
					// The cost arrives as a string and is matched against the four tab values. Any
					// other value, say "15", leaves the first tab highlighted from initView but
					// still becomes mCost below, so it is what gets submitted.
					String cost=jo.getString("cost");
					if (cost.equals("0")) {
						shangOnClick.onClick(shang_1_tv);
					}else if (cost.equals("5")) {
						shangOnClick.onClick(shang_2_tv);
					}else if (cost.equals("10")) {
						shangOnClick.onClick(shang_3_tv);
					}else if (cost.equals("20")) {
						shangOnClick.onClick(shang_4_tv);
					}
					this.mCost=cost;
					
					// desc_pics is a comma-separated list of URLs; "a,b" adds two entries to
					// images, and the grid is rebuilt from them.
					String pics=jo.getString("desc_pics");
					if(!TextUtils.isEmpty(pics)){
						String [] picsArray=pics.split(",");
						for (int i = 0; i < picsArray.length; i++) {
							images.add(picsArray[i]);
						}
						if(images.size()>0){
							adapter.AddPic(images);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			title.setText("悬赏发布");
			submit_btn.setText("发悬赏");
		}
	}
	private void onAfterGetCaiLiaoList(){
		// isSetDefault makes the first category the default only once, on the first non-empty
		// list. Later reloads, such as those from opening the panel, keep the user's choice.
		// When editing, the category whose name matches the edited reward is chosen instead.
		if (caiLiaoAdapter2.getCount()>0&&!isSetDefault) {
			isSetDefault=true;
			// Falls back to the first row when not editing, or when no row's name matches the
			// edited one.
			JSONObject item=caiLiaoAdapter2.getData().get(0);
			try {
				if (isEdit&&jo!=null) {
					String editName=jo.optString("reward_cat_name");
					for (JSONObject o : caiLiaoAdapter2.getData()) {
						if (o.optString("reward_cat_name").equals(editName)) {
							item=o;
							break;
						}
					}
				}
				this.select_type_id=item.getString("reward_cat_id");
				cur_select_type_tv.setText(item.getString("reward_cat_name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_type:
			// The list is refetched each time the panel opens; isSetDefault stops the reload from
			// replacing the current choice.
			cailiao_select_ll.setVisibility(View.VISIBLE);
			getRewardTypeLis();
			break;
		case R.id.submit_btn:
			submitXuQiu();
			break;
		case R.id.select_type_open:
			// Closes the panel without changing the selection.
			cailiao_select_ll.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	private void getRewardTypeLis() {
		// Posts with no parameters. On status 1 the rows replace the adapter's list wholesale, the
		// list is redrawn and the default is applied if it hasn't been yet. Any other status shows
		// the server's desc text, and a parse error is only logged.
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host+"aRewardCategory_getListByApp.action", new String[]{}, new String[]{}, new NetWorkTask.OnTaskDoneCallBack() {
			
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo=new JSONObject(rawRes);
					if(jo.getInt("status")==1){
						JSONArray rows=jo.getJSONArray("rows");
						ArrayList<JSONObject> data=new ArrayList<JSONObject>();
						for (int i = 0; i < rows.length(); i++) {
							data.add(rows.getJSONObject(i));
						}
						caiLiaoAdapter2.setData(data);
						caiLiaoAdapter2.notifyDataSetChanged();
						onAfterGetCaiLiaoList();
					}else{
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
	/**
	 * Each case marks its own tab selected in gold and the other three unselected in black, then
	 * records the matching cost string, so mCost equals the highlighted tab unless setUIByFlag
	 * overwrites it.
	 */
	private View.OnClickListener shangOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shang_1_tv:
				shang_1_tv.setSelected(true);
				shang_1_tv.setTextColor(getResources().getColor(R.color.text_gold));
				shang_2_tv.setSelected(false);
				shang_2_tv.setTextColor(getResources().getColor(R.color.text_black));
				shang_3_tv.setSelected(false);
				shang_3_tv.setTextColor(getResources().getColor(R.color.text_black));
				shang_4_tv.setSelected(false);
				shang_4_tv.setTextColor(getResources().getColor(R.color.text_black));
				mCost="0";
				break;
			case R.id.shang_2_tv:
				shang_1_tv.setSelected(false);
				shang_1_tv.setTextColor(getResources().getColor(R.color.text_black));
				shang_2_tv.setSelected(true);
				shang_2_tv.setTextColor(getResources().getColor(R.color.text_gold));
				shang_3_tv.setSelected(false);
				shang_3_tv.setTextColor(getResources().getColor(R.color.text_black));
				shang_4_tv.setSelected(false);
				shang_4_tv.setTextColor(getResources().getColor(R.color.text_black));
				mCost="5";
				break;
			case R.id.shang_3_tv:
				shang_1_tv.setSelected(false);
				shang_1_tv.setTextColor(getResources().getColor(R.color.text_black));
				shang_2_tv.setSelected(false);
				shang_2_tv.setTextColor(getResources().getColor(R.color.text_black));
				shang_3_tv.setSelected(true);
				shang_3_tv.setTextColor(getResources().getColor(R.color.text_gold));
				shang_4_tv.setSelected(false);
				shang_4_tv.setTextColor(getResources().getColor(R.color.text_black));
				mCost="10";
				break;
			case R.id.shang_4_tv:
				shang_1_tv.setSelected(false);
				shang_1_tv.setTextColor(getResources().getColor(R.color.text_black));
				shang_2_tv.setSelected(false);
				shang_2_tv.setTextColor(getResources().getColor(R.color.text_black));
				shang_3_tv.setSelected(false);
				shang_3_tv.setTextColor(getResources().getColor(R.color.text_black));
				shang_4_tv.setSelected(true);
				shang_4_tv.setTextColor(getResources().getColor(R.color.text_gold));
				mCost="20";
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Backs the category panel. Each row is a JSON object with reward_cat_id and reward_cat_name,
	 * and the row whose id equals select_type_id gets gold text and a visible check image.
	 */
	class CaiLiaoAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener{
		ArrayList<JSONObject> data;
		
		{
			data=new ArrayList<JSONObject>();
		}
		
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
			View view=getLayoutInflater().inflate(R.layout.select_text_item2, null, false);
			TextView txt=(TextView) view.findViewById(R.id.txt);
			ImageView xuan_zhong_iv=(ImageView) view.findViewById(R.id.xuan_zhong_iv);
			JSONObject item=(JSONObject) getItem(position);
			try {
				// The highlight follows select_type_id only when rows are redrawn. onItemClick
				// closes the panel without a redraw, and the next open redraws the rows with
				// freshly loaded data.
				if(item.getString("reward_cat_id").equals(select_type_id)){
					txt.setTextColor(getResources().getColor(R.color.text_gold));
					xuan_zhong_iv.setVisibility(View.VISIBLE);
				}else{
					txt.setTextColor(getResources().getColor(R.color.text_black));
					xuan_zhong_iv.setVisibility(View.GONE);
				}
				txt.setText(item.getString("reward_cat_name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				select_type_id=data.get(position).getString("reward_cat_id");
				cur_select_type_tv.setText(data.get(position).getString("reward_cat_name"));
				cailiao_select_ll.setVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Marker entry for the add-image tile; it lives only in the adapter's own list, never in
	 * images.
	 */
	final String addImagTip="add_Tip";
	
	/**
	 * datas is images followed by the addImagTip marker whenever fewer than max_Pic pictures
	 * exist, so a picture's grid position equals its index in images. For example, 2 pictures give
	 * 3 cells with the add tile last, while 3 pictures give 3 cells and no add tile.
	 */
	class AddPicAdaptrt extends BaseAdapter{
		final int max_Pic=3;
		ArrayList<String> datas;
		
		{
			datas=new ArrayList<String>();
		}
		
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			String item=datas.get(position);
			if(convertView==null){
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.add_pic_gv_item, null);
			}
			ImageView iv=(ImageView) convertView.findViewById(R.id.image);
			ImageView cancel=(ImageView) convertView.findViewById(R.id.cancel);
			// Every tile gets this listener, but picture tiles disable their ImageView below, so
			// only the add tile opens the picture-source dialog.
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showPicTypeDialog();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The captured position is a valid index into images because the add tile,
					// whose cancel button is hidden, is always the last cell.
					deletePic(position);
				}
			});
			if(item.equals(addImagTip)){
				iv.setEnabled(true);
				app.IMAGE_LOADER.displayImage("drawable://"+R.drawable.iv_add_head_icon, iv, app.displayImageOptions);
				cancel.setVisibility(View.GONE);
			}else{
				iv.setEnabled(false);
				// Displays a variant URL made by replacing a token in the stored one; the
				// unchanged URL stays in images and is what gets submitted.
				app.IMAGE_LOADER.displayImage(item.replace("$xxx$", "$xxx$05_05"), iv, app.displayImageOptions);
				cancel.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		/**
		 * Copies the given list rather than keeping it, so later changes to images appear only
		 * after another AddPic or deletePic call.
		 */
		public void AddPic(ArrayList<String> ds){
			datas.clear();
			datas.addAll(ds);
			if(datas.size()<max_Pic){
				datas.add(addImagTip);
			}
			notifyDataSetChanged();
		}
		public void deletePic(int position){
			images.remove(position);
			datas.clear();
			datas.addAll(images);
			if(datas.size()<max_Pic){
				datas.add(addImagTip);
			}
			notifyDataSetChanged();
		}
	}
	ArrayList<String> images;
	{
		images= new ArrayList<String>();
	}
	@Override
	public void OnImageSelected(String imageChooseImagePath, File imageChooseFile) {
		
	}
	@Override
	public void OnUploadImageSuccess(String url) {
		// A successful upload appends the returned URL and rebuilds the grid; the add tile
		// disappears once the third URL arrives.
		images.add(url);
		adapter.AddPic(images);
	}
	@Override
	public void OnUploadImageFail(String rawRes, int taskId, String taskTag) {
	
	}
	private void submitXuQiu() {
		// Title and description must be non-blank after trimming, but the untrimmed text is what
		// gets sent.
		if(TextUtils.isEmpty(fabu_title_et.getText().toString().trim())){
			showToast("请填写标题");
			return;
		}
		if(TextUtils.isEmpty(fabu_content_et.getText().toString().trim())){
			showToast("请填写您的需求内容");
			return;
		}
		// Joins the URLs with commas: ["a","b"] gives "a,b," and dropping the last comma leaves
		// "a,b". With no images the string stays empty.
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i < images.size(); i++) {
			sb.append(images.get(i)+",");
		}
		if(sb.length()>0){
			sb.deleteCharAt(sb.lastIndexOf(","));
		}
		if(isEdit){
			updateReward(sb);
		}else{
			publishReward(sb);
		}
	}
	/**
	 * Stays empty until a category list arrives or the user picks a row, so a submit before then
	 * sends an empty category id.
	 */
	String select_type_id="";
	private void publishReward(StringBuilder sb) {
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host+"aReward_publishByApp.action", new String[]{"publish_user_id","reward_cat_id","reward_title","reward_desc","desc_pics","cost","sessionid"}, new String[]{app.user.getId(),select_type_id,fabu_title_et.getText().toString(),fabu_content_et.getText().toString(),sb.toString(),mCost,app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
			
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo=new JSONObject(rawRes);
					if(jo.getInt("status")==1){
						// Only status 1 counts as success; the dialog's button then finishes this
						// screen with RESULT_OK.
						showWaitTipDialog2(XuanShangFaBuActivity.this,"悬赏发布成功",XuanShangListActivity.class);
					}else{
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
	private void updateReward(StringBuilder sb) {
		
		// Posts to the same action as publishReward, with reward_id added at the front. Status 1
		// confirms the edit, status 0 shows a fixed message saying there isn't enough to publish,
		// and any other status shows the server's desc.
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host+"aReward_publishByApp.action", new String[]{"reward_id","publish_user_id","reward_cat_id","reward_title","reward_desc","desc_pics","cost","sessionid"}, new String[]{reward_id+"",app.user.getId(),select_type_id,fabu_title_et.getText().toString(),fabu_content_et.getText().toString(),sb.toString(),mCost,app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
			
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo=new JSONObject(rawRes);
					int status=jo.getInt("status");
					if(status==1){
						showWaitTipDialog2(XuanShangFaBuActivity.this,"悬赏修改成功",WoDeXuanuShangActivity.class);
					}else if(status==0){
						showTipDialog("材宝不足,不能发布", -1);
					}else{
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
	private boolean isSetDefault=false;
	/**
	 * Starts at "0" to match the first tab, which initView selects.
	 */
	String mCost="0";
	
	/**
	 * Set only in edit mode; for a new reward it stays 0 and is not sent.
	 */
	int reward_id;
	/**
	 * Builds a titleless dialog as wide as the screen less 48dp; at density 3 a 1080px screen
	 * gives 1080 minus 144, or 936px. Its button dismisses it, sets RESULT_OK and finishes the
	 * activity.
	 */
	private void showWaitTipDialog2(Context context,String msg,final Class<?> cls){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = LayoutInflater.from(this).inflate(
				R.layout.dialog_wait_tip, null);
		dialog.setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = getWindowManager().getDefaultDisplay().getWidth()
				- DensityUtil.dip2px(this, 48); // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);
		TextView zhi_dao_le=(TextView) v.findViewById(R.id.zhi_dao_le);
		TextView msg_txt=(TextView) v.findViewById(R.id.msg_txt);
		msg_txt.setText(msg);
		zhi_dao_le.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setResult(RESULT_OK);
				finish();
				
			}
		});
		
		dialog.show();
	}
}
