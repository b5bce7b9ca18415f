/*
 * Shows one reward question with its answers and lets the viewer reply, appeal, accept a best
 * answer, or edit and delete their own question. The question arrives either as a JSON string in
 * the intent or is fetched by id over Volley. Once xuanshangJson is set, initView fills the header
 * and then loads the answer list through doHttpRequest into AnswerAdapter. Each answer row's
 * buttons depend on access_status and on whether the current user is the publisher or the answer's
 * author. Returning from the login or reply screens with RESULT_OK reloads the answers, as does
 * accepting a best answer.
 */
package com.pelmeto.liao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.LargeImageActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.base.ZoomImagePageActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ConfirmDailog;
import com.pelmeto.liao.tools.MenuUtils;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬赏详情
 * 
 */
public class XuanShangDetailActivity extends BaseActivity {

	ImageView head_show;
	TextView nick_name, time, xuan_shang_count, title, desc;
	ImageView fa_bu_img1, fa_bu_img2, fa_bu_img3;
	/**
	 * Holds the question being shown; initView and the adapter read it, so nothing can be drawn
	 * until it is set.
	 */
	JSONObject xuanshangJson;
	ListView answer_lv;
	AnswerAdapter answerAdapter;
	TextView answer_count;
	LinearLayout hui_fu_btn_ll, cai_na_ll;
	/**
	 * Stays empty until initView copies reward_id into it; the answer-list, reply and accept
	 * requests all send this value.
	 */
	String xuanshang_id = "";
	/** 是否显示编辑按钮 */
	boolean isShowEdit;
	TextView editView;
	MenuUtils menuUtils;
	ConfirmDailog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both branches below run before super.onCreate. The direct branch sets xuanshangJson
		// first, while the id branch leaves it null, so initView builds nothing until the request
		// succeeds. A malformed JSON string is only logged, which also leaves the screen empty.
		isShowEdit = getIntent().getBooleanExtra("isShowEdit", false);
		// 悬赏数据直接传入, 否则按 id 加载
		try {
			String xuanShang =  getIntent().getStringExtra("xuanshang");
			if (xuanShang != null) {
				xuanshangJson = new JSONObject(xuanShang);
			} else {
				String id = getIntent().getStringExtra("id");
				initRewardQuestionDetail(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}

	
	/**
	 * Posts reward_id to the detail endpoint and shows a loading message. On success it calls
	 * initView itself, because the first call found xuanshangJson still null. Failures and errors
	 * only show the server's text as a toast.
	 */
	private void initRewardQuestionDetail(String id){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("reward_id", id);
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.REWARD_QUESTION_DETAIL_URL, params,"正在加载中", new RequestListener() {
			
			public void onRequestSuccess(BaseResponseEntity result) {
				try {
					xuanshangJson = new JSONObject(result.getInfos());
					// initView reads "answer_count", but the detail response carries the count as
					// "reply_count", so it is copied under the expected key.
					xuanshangJson.put("answer_count", xuanshangJson.getString("reply_count"));
					initView(null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			public void onRequestFail(int statusCode, String desc) {
				showToast(desc);
				
			}
			
			public void onRequestError(int statusCode, String desc) {
				showToast(desc);
				
			}
			
			public void onPreRequest() {
				
			}
		});
		
	}
	/**
	 * Sets up a centred title and a back view; only the left side reacts, by calling
	 * onBackPressed.
	 */
	@Override
	protected void initTitle(CustomTitleBar tb) {

		TextView title = (TextView) LayoutInflater
				.from(getApplicationContext()).inflate(R.layout.title_c_textview,
						null);
		title.setText("详情");
		title.setTextColor(getResources().getColor(R.color.text_black));
		tb.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		tb.setLeftView(back);
		tb.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {
			}

			@Override
			public void onLeftClick(View v) {
				onBackPressed();
			}
		});
		tb.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout contentView) {
		// Without question data the content view is never set, so this whole method is a no-op
		// until xuanshangJson exists.
		if (xuanshangJson != null) {
			setMyContentView(R.layout.activity_xuan_shang_detail);
			head_show = (ImageView) findViewById(R.id.head_show);
			nick_name = (TextView) findViewById(R.id.nick_name);
			time = (TextView) findViewById(R.id.time);
			xuan_shang_count = (TextView) findViewById(R.id.xuan_shang_count);
			title = (TextView) findViewById(R.id.title);
			desc = (TextView) findViewById(R.id.desc);
			cai_na_ll = (LinearLayout) findViewById(R.id.cai_na_ll);

			// 提交回答
			findViewById(R.id.submit_btn).setOnClickListener(
					new View.OnClickListener() {
						// Logged-out users go to login first with request 9996. Otherwise the
						// reply composer opens for this question with 9994, and onActivityResult
						// reloads the answers for either code.
						@Override
						public void onClick(View arg0) {
							// 进入登录界面
							if (app.user.getId() == null
									&& app.user.getId() == null) {
								Intent intent = new Intent(
										XuanShangDetailActivity.this,
										LoginActivity.class);
								startActivityForResult(intent, 9996);
							} else {
								Intent intent = new Intent(
										XuanShangDetailActivity.this,
										FaBiaoHuiFuActivity.class);
								intent.putExtra("reward_id", xuanshang_id);
								startActivityForResult(intent, 9994);
							}
						}
					});

			fa_bu_img1 = (ImageView) findViewById(R.id.fa_bu_img1);
			fa_bu_img2 = (ImageView) findViewById(R.id.fa_bu_img2);
			fa_bu_img3 = (ImageView) findViewById(R.id.fa_bu_img3);

			final ArrayList<ImageView> ivs = new ArrayList<ImageView>();
			ivs.add(fa_bu_img1);
			ivs.add(fa_bu_img2);
			ivs.add(fa_bu_img3);

			Display display = getWindowManager().getDefaultDisplay();
			// One third of the screen width after subtracting 40dp of padding; for example, a
			// 1080px screen at density 3 gives (1080 - 120) / 3 = 320px. That value is applied as
			// the height of the third image.
			int width = (display.getWidth() - DensityUtil.dip2px(this, 40)) / 3;

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fa_bu_img3
					.getLayoutParams();
			lp.height = width;
			fa_bu_img3.setLayoutParams(lp);

			answer_count = (TextView) findViewById(R.id.answer_count);
			hui_fu_btn_ll = (LinearLayout) findViewById(R.id.hui_fu_btn_ll);
			
			try {
				xuanshang_id = xuanshangJson.getString("reward_id");
				
				MyLog.i(xuanshang_id+"    id  -----");
				
				final String headPhoto = xuanshangJson.getString("photo");
				app.IMAGE_LOADER.displayImage(headPhoto, head_show,app.avatorDisplayImageOptions);
				if (!StringUtil.isBlank(headPhoto)) {
					head_show.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(XuanShangDetailActivity.this, LargeImageActivity.class);
							intent.putExtra("image", headPhoto);
							startActivity(intent);
						}
					});
				}
				
				nick_name.setText(xuanshangJson.getString("user_nick"));
				xuan_shang_count.setText("赏" +  xuanshangJson.getString("cost"));
				title.setText(xuanshangJson.getString("reward_title"));
				desc.setText(xuanshangJson.getString("reward_desc"));
				// Keeps the first 16 characters, so a value such as "yyyy-MM-dd HH:mm:ss" shows as
				// "yyyy-MM-dd HH:mm". The field must be at least that long.
				time.setText(xuanshangJson.getString("last_update_date").substring(0, 16));
				answer_count.setText("已有" + xuanshangJson.getString("answer_count") + "人回答");
				// desc_pics is a comma-separated URL list. For "a,b", slots 0 and 1 show images
				// and slot 2 becomes INVISIBLE, so it keeps its space. Only the first three URLs
				// get a slot, but the zoom viewer receives every URL and starts at the tapped
				// index. An empty entry such as the middle of "a,,b" leaves its slot untouched and
				// keeps the later indexes aligned.
				final String imageUrls =  xuanshangJson.getString("desc_pics");
				if (!TextUtils.isEmpty(imageUrls)) {
					String[] pics = imageUrls.split(",");
					ArrayList<String> images = new ArrayList<String>();
					for (int i = 0; i < pics.length; i++) {
						images.add(pics[i]);
					}
					for (int i = 0; i < pics.length && i < ivs.size(); i++) {
						if (!TextUtils.isEmpty(pics[i])) {
							ivs.get(i).setVisibility(View.VISIBLE);
							app.IMAGE_LOADER.displayImage(pics[i], ivs.get(i));
							final int finalI = i;
							ivs.get(i).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(XuanShangDetailActivity.this, ZoomImagePageActivity.class);
									intent.putExtra("imageUrls", images);
									intent.putExtra("position", finalI);
									startActivity(intent);
								}
							});
						}
					}
					for (int i = pics.length; i < ivs.size(); i++) {
						ivs.get(i).setVisibility(View.INVISIBLE);
					}
				} else {
					findViewById(R.id.layout_imgs).setVisibility(View.GONE);
				}
				
				// The reply bar is hidden when the question's access_status is 1, when nobody is
				// logged in, or when the viewer published the question.
				if (xuanshangJson.getInt("access_status") == 1
						|| app.user.getId() == null
						|| (app.user.getId() != null && app.user.getId().equals(
								xuanshangJson.getString("publish_user_id")))) {
					hui_fu_btn_ll.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The adapter starts empty and is filled later by getXuanShangAnswerList once
			// xuanshang_id is known.
			answer_lv = (ListView) findViewById(R.id.answer_lv);
			answerAdapter = new AnswerAdapter();
			answer_lv.setAdapter(answerAdapter);

			// initMenu must run before the edit click listener can fire, because that listener
			// uses menuUtils.
			initMenu();
			TextView editView = (TextView) findViewById(R.id.edit_tv);
			// The edit entry appears only when the caller passed isShowEdit as true; it opens the
			// edit and delete menu.
			if (isShowEdit) {
				editView.setVisibility(View.VISIBLE);
			} else {
				editView.setVisibility(View.GONE);
			}

			editView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menuUtils.showMenu();
				}
			});
			getXuanShangAnswerList();
		}
	}

	/**
	 * View ids given to MenuUtils for its two entries; MenuClickListener matches clicks against
	 * them through v.getId().
	 */
	private static final int EDIT = 0x10000011;
	private static final int DELETE = 0x10000012;
	private void initMenu() {
		String[] titles = { "编辑", "删除" };
		int[] ids = { EDIT, DELETE };
		menuUtils = new MenuUtils(this, titles, ids, new MenuClickListener());
	}

	/**
	 * 处理菜单的点击事件
	 * 
	 */
	class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The menu is hidden before acting on the choice. Edit opens the publish screen in
			// edit mode with the whole question JSON, under request 100, which onActivityResult
			// does not handle.
			menuUtils.hideMenu();
			switch (v.getId()) {
			case EDIT:
				Intent intent = new Intent(XuanShangDetailActivity.this,
						XuanShangFaBuActivity.class);
				intent.putExtra("isEdit", true);
				intent.putExtra("xuanShangJson", xuanshangJson.toString());
				startActivityForResult(intent, 100);
				break;
			case DELETE:
				// The confirm dialog is built on the first delete and reused afterwards;
				// confirming deletes by the question's reward_id, and cancelling only dismisses
				// it.
				if (confirmDialog == null) {
					confirmDialog = new ConfirmDailog(
							XuanShangDetailActivity.this, "删除之后不可恢复, 确定要删除?",
							new ConfirmDailog.BtnListener() {
								@Override
								public void okExecute() {
									try {
										deleteXuanShangById(xuanshangJson
												.getString("reward_id"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void cancelExecute() {
									confirmDialog.dismiss();
								}
							});
				}
				confirmDialog.show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends the question id, the user id and session, and an empty "force" value. In the response,
	 * status 0 means the question is not the user's own, and 1 shows a success message and goes to
	 * WoDeXuanuShangActivity. Status 2 reports that someone has replied, and any other status
	 * shows the server's desc. A transport failure only toasts a generic message.
	 */
	private void deleteXuanShangById(String reward_id) {
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host + "aReward_deleteByApp.action",
				new String[] { "reward_id", "self_user_id", "force",
						"sessionid" }, new String[] { reward_id,
						app.user.getId(), "", app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String result, int statusCode,
							String desc) {
						try {
							JSONObject jo = new JSONObject(result);
							int status = jo.getInt("status");
							if (status == 0) {
								showTipDialog("该悬赏不是自身发布,不能删除", 1);
							} else if (status == 1) {
								showWaitTipDialog(
										XuanShangDetailActivity.this, "删除成功!",
										WoDeXuanuShangActivity.class);
							} else if (status == 2) {
								showTipDialog("有人回复", 1);
							} else {
								showTipDialog(jo.getString("desc"), -1);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String result, int code,
							String descString) {
						showToast("失败");
					}
				}));
	}

	/**
	 * 悬赏回答列表
	 */
	private void getXuanShangAnswerList() {
		// Requests the answers and their sub-replies for xuanshang_id. With status 1 and a
		// non-empty rows array, the adapter's list is replaced and redrawn. An empty array leaves
		// the previous rows on screen, and a transport failure is ignored.
		doHttpRequest(new NetWorkTask(
				0,
				"",
				NetInterface.host
						+ "aRewardReply_getCurRewardReplyAndSubListByApp.action",
				new String[] { "reward_id" }, new String[] { xuanshang_id },
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String result, int statusCode,
							String desc) {
						try {
							JSONObject jo = new JSONObject(result);

							if (jo.getInt("status") == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								if (rows.length() != 0) {
									ArrayList<JSONObject> data = new ArrayList<JSONObject>();
									for (int i = 0; i < rows.length(); i++) {
										data.add(rows.getJSONObject(i));
									}
									answerAdapter.setData(data);
									answerAdapter.notifyDataSetChanged();
								}
							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String result, int code,
							String descString) {
					}
				}));
	}

	/** 采纳回答 */
	public void showCaiNaTipDialog(final String reward_reply_id,
			final String reward_id) {

		// Confirms choosing an answer as best. The dialog closes as soon as the request is sent,
		// without waiting for the response. On status 1 the answer list is reloaded, so the best
		// tag and the hidden accept buttons reflect the new state.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你确定将次答案采纳为最佳吗?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						doHttpRequest(new NetWorkTask(
								0,
								"",
								NetInterface.host
										+ "aRewardReply_setToBest.action",
								new String[] { "reward_id", "reward_reply_id",
										"sessionid" }, new String[] {
										reward_id, reward_reply_id,
										app.user.getSessionId() },
								new NetWorkTask.OnTaskDoneCallBack() {
									@Override
									public void onTaskDoneSucess(String result,
											int statusCode, String desc) {
										try {
											JSONObject jo = new JSONObject(
													result);
											if (jo.getInt("status") == 1) {
												showToast("已采纳");
												getXuanShangAnswerList();
											} else {
												showTipDialog(
														jo.getString("desc"),
														-1);
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onTaskDoneFail(String result,
											int code, String descString) {
									}
								}));
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		// Called before show, which is when the dialog window is created; tapping outside does not
		// close it, so the user must choose a button.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		// 显示对话框
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads. Request 9994 comes from the reply composer and 9996 from login,
		// and both simply refresh the answers.
		if (resultCode == RESULT_OK) {
			if (requestCode == 9994) {
				getXuanShangAnswerList();
			} else if (requestCode == 9996) {
				getXuanShangAnswerList();
			}
		}
	}

	class AnswerAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		/**
		 * setData replaces this reference instead of copying, so getCount and getItem see the new
		 * list right away.
		 */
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
			// A fresh row is inflated on every call and convertView is not reused, so each row
			// starts from its layout defaults.
			View view = getLayoutInflater().inflate(
					R.layout.item_xuan_shang_answer_lv, null);

			ImageView head_show = (ImageView) view
					.findViewById(R.id.head_show);
			TextView nick_name = (TextView) view
					.findViewById(R.id.nick_name);
			TextView time = (TextView) view.findViewById(R.id.time);
			ImageView the_best_tag = (ImageView) view
					.findViewById(R.id.the_best_tag);
			ImageView huifu_btn = (ImageView) view.findViewById(R.id.huifu_btn);
			TextView shen_shu_tv = (TextView) view.findViewById(R.id.shen_shu_tv);
			TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
			LinearLayout er_ji_answer_ll = (LinearLayout) view
					.findViewById(R.id.er_ji_answer_ll);
			LinearLayout cai_na_zui_jia_ll = (LinearLayout) view
					.findViewById(R.id.cai_na_zui_jia_ll);

			final JSONObject item = (JSONObject) getItem(position);

			try {
					
				final String reward_reply_id = item.getString("reward_reply_id");
				int access_status = item.getInt("access_status");
				
				//申诉
				if (item.getString("user_id").equals(app.user.getId()) && access_status == 0) {
					shen_shu_tv.setVisibility(View.VISIBLE);
					shen_shu_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(XuanShangDetailActivity.this, ShenShuActivity.class);
							intent.putExtra("id", reward_reply_id);
							startActivity(intent);
						}
					});
				}else{
					shen_shu_tv.setVisibility(View.GONE);
				}
				
				String headPhoto = item.getString("photo");
				if (!StringUtil.isBlank(headPhoto)) {
					app.IMAGE_LOADER.displayImage(headPhoto, head_show);
				}
				
				
				nick_name.setText(item.getString("user_nick"));
				time.setText(item.getString("create_date").substring(0, 16));
				content_tv.setText(item.getString("reply_content"));
				
				// Any answer with access_status of 1 or more loses its accept button. With status
				// 0, only the question's publisher sees it. For example, the publisher sees accept
				// and reply on a status-0 answer, but only the best tag on a status-1 answer.
				if (access_status >= 1) {
					cai_na_zui_jia_ll.setVisibility(View.GONE);
				} else {
					//悬赏发布者可将回答采纳为最佳
					if (xuanshangJson.getString("publish_user_id").equals(app.user.getId()) ) {
						cai_na_zui_jia_ll.setVisibility(View.VISIBLE);
						cai_na_zui_jia_ll.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									showCaiNaTipDialog(item.getString("reward_reply_id"),xuanshang_id);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
				
				if (access_status == 1) {
					the_best_tag.setVisibility(View.VISIBLE);
				} else {
					the_best_tag.setVisibility(View.GONE);
				}

				String publish_user_id = xuanshangJson
						.getString("publish_user_id");

				// The per-answer reply button, like accept, is offered only to the publisher and
				// only while the answer's status is 0. It opens the composer aimed at this answer
				// under 9994.
				if (publish_user_id.equals(app.user.getId()) && access_status == 0) {
					huifu_btn.setVisibility(View.VISIBLE);
					huifu_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent(
										XuanShangDetailActivity.this,
										FaBiaoHuiFuActivity.class);
								intent.putExtra("reward_reply_id",
										item.getString("reward_reply_id"));
								intent.putExtra("reward_id", xuanshang_id);
								startActivityForResult(intent, 9994);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					huifu_btn.setVisibility(View.GONE);
				}

				// Each sub-reply becomes a child row showing the target nickname in the text_black
				// colour, followed by its content. Tapping a child opens the composer aimed at
				// that sub-reply's reward_reply_id. removeAllViews keeps the container free of
				// children the inflated layout may already hold.
				JSONArray subReplyList = item.getJSONArray("subReplyList");
				er_ji_answer_ll.removeAllViews();
				for (int i = 0; i < subReplyList.length(); i++) {
					View child = getLayoutInflater().inflate(
							R.layout.item_xuan_shang_er_ji_answer_ll, null,false);
					final JSONObject jo = subReplyList.getJSONObject(i);
					TextView txt = (TextView) child.findViewById(R.id.txt);
					txt.setText(Html.fromHtml("回复<font color='"
							+ getResources().getColor(R.color.text_black)
							+ "'>" + jo.getString("aim_user_nick") + "</font>: "
							+ jo.getString("sub_reply_content")));
					child.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent(
										XuanShangDetailActivity.this,
										FaBiaoHuiFuActivity.class);
								intent.putExtra("reward_reply_id",
										jo.getString("reward_reply_id"));
								intent.putExtra("reward_id", xuanshang_id);
								startActivityForResult(intent, 9994);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					er_ji_answer_ll.addView(child);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}

}
