/*
 * Shows one company's detail page: a header with the company's picture, badges and counts, three
 * tabs (home, products, comments) hosted as fragments in one frame, and bottom buttons for asking
 * or leaving a message. initView reads the company id from the intent extra "data", wires the
 * bars, prepares sharing and sends a view-count request. onPostCreate then selects the home tab,
 * which creates the first fragment. The header stays empty until a caller passes the company JSON
 * to setCompanyInfo, which also sets the collected flag. The title share button opens an action
 * sheet whose collect item reads and toggles that flag through a server request.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.LargeImageActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CompanyComment;
import com.pelmeto.liao.entity.CompanyProduct;
import com.pelmeto.liao.fragment.CompanyCommentFragment;
import com.pelmeto.liao.fragment.CompanyHomeFragment;
import com.pelmeto.liao.fragment.CompanyProductFragment;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ScreenUtils;
import com.pelmeto.liao.tools.ShareUtils;
import com.pelmeto.liao.ui.ShareDialog;
import com.pelmeto.liao.views.CustomActionSheetDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Company id taken from the intent. It is sent with every request here and handed to each
	 * fragment as the argument "data".
	 */
	private String mCompanyId;
	/**
	 * Null until setCompanyInfo runs. The header and the large-image view both read it.
	 */
	private JSONObject mCompanyInfo;

	/**
	 * Each tab fragment is created on its first selection and kept afterwards. mShowingFragment is
	 * the one shown last, and it is hidden on the next switch.
	 */
	private Fragment mHomeFragment, mProductFragment, mCommentFragment,
			mShowingFragment;

	private View mHomeBtn, mProductBtn, mCommentBtn, mSlidingBar;
	/**
	 * True when the company is collected. setCompanyInfo sets it from "col_id", and a successful
	 * collect or uncollect response changes it.
	 */
	private boolean mHasCollected;

	// 顶部栏信息
	private TextView mPvCountTv, mFcCountTv;
	/**
	 * Held for other callers through the getters and setters below; nothing in this class reads
	 * these lists.
	 */
	private ArrayList<CompanyProduct> mCompanyProductList;
	private ArrayList<CompanyComment> mCompanyCommentList;
	/**
	 * Created in initView and used when a share link arrives.
	 */
	private ShareUtils share;

	/**
	 * Inflates a custom title view: the left area acts as back, and the share button routes to
	 * onClick. The share button gets 3 dp of top and bottom padding, and the like button is
	 * hidden.
	 */
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View mod_title_bar = getLayoutInflater().inflate(
				R.layout.title_material_detail, null, false);
		TextView titleTv = (TextView) mod_title_bar.findViewById(R.id.title_tv);
		titleTv.setText("企业详情");
		RelativeLayout left_area = (RelativeLayout) mod_title_bar
				.findViewById(R.id.left_area);
		left_area.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageView share_btn = (ImageView) mod_title_bar
				.findViewById(R.id.share_btn);
		share_btn.setImageResource(R.drawable.btn_share_01);
		share_btn.setOnClickListener(this);
		int paddingTop = ScreenUtils.dpToPxInt(this, 3);
		share_btn.setPadding(0, paddingTop, 0, paddingTop);

		ImageView like_btn = (ImageView) mod_title_bar
				.findViewById(R.id.like_btn);
		like_btn.setVisibility(View.GONE);
		titleBar.setContentView(mod_title_bar);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// The layout must be set first, because the init methods below look up views in it.
		setMyContentView(R.layout.activity_company_detail);
		mCompanyId = getIntent().getStringExtra("data");
		initTopBarView();
		initBottomBarView();
		// ShareSDK is initialised before the ShareUtils that depends on it is built.
		ShareSDK.initSDK(this);
		share = new ShareUtils(this);
		// Fires the view-count request once per creation of this screen.
		updateSeeCount();
	}

	private void initBottomBarView() {
		findViewById(R.id.zi_xun_btn).setOnClickListener(this);
		findViewById(R.id.liu_yan_btn).setOnClickListener(this);
	}

	/**
	 * 更新企业信息
	 */
	private void initCompanyInfo() {
		// Requires mCompanyInfo to be set; setCompanyInfo calls this. The badges are only ever
		// made visible, so a later call with a flag of 0 leaves a badge from an earlier call
		// showing.
		ImageView headIv = (ImageView) findViewById(R.id.company_head_iv);
		ImageView recommendIv = (ImageView) findViewById(R.id.company_recommend_iv);
		ImageView certificateIv = (ImageView) findViewById(R.id.company_certificate_iv);
		TextView nameTv = (TextView) findViewById(R.id.company_name_tv);
		TextView addressTv = (TextView) findViewById(R.id.company_address_tv);
		mPvCountTv = (TextView) findViewById(R.id.company_pv_tv);
		mFcCountTv = (TextView) findViewById(R.id.company_fc_tv);

		// 初始化数据
		ImageLoader.getInstance().displayImage(
				mCompanyInfo.optString("main_pic"), headIv);
		// The head click is wired only here, so the large-image screen is reachable only after the
		// info exists.
		headIv.setOnClickListener(this);
		// optInt yields 0 when the key is missing, so an absent flag keeps the badge hidden.
		if (mCompanyInfo.optInt("check_result") == 1)
			certificateIv.setVisibility(View.VISIBLE);
		if (mCompanyInfo.optInt("is_recommend") == 1)
			recommendIv.setVisibility(View.VISIBLE);
		nameTv.setText(mCompanyInfo.optString("company_name"));
		addressTv.setText(mCompanyInfo.optString("address"));
		// optString yields an empty string for a missing key, so the label then ends right after
		// the colon.
		mPvCountTv.setText("浏览量：" + mCompanyInfo.optString("browse_num"));
		mFcCountTv.setText("好评：" + mCompanyInfo.optString("good_comment"));
	}

	private void initTopBarView() {
		// One listener instance serves all three tabs, so its selectedItem tracks the current tab
		// across them.
		OnTopBarClick topBarListener = new OnTopBarClick();
		mHomeBtn = findViewById(R.id.company_home_btn);
		mHomeBtn.setOnClickListener(topBarListener);
		mProductBtn = findViewById(R.id.company_product_btn);
		mProductBtn.setOnClickListener(topBarListener);
		mCommentBtn = findViewById(R.id.company_comment_btn);
		mCommentBtn.setOnClickListener(topBarListener);
		mSlidingBar = findViewById(R.id.company_sliding_bar);
	}

	/**
	 * 切换界面到产品
	 */
	public void goProductFragment() {
		// Going through performClick runs the same listener as a tap, keeping the underline and
		// the fragment in step. It does nothing if the tab is already selected.
		mProductBtn.performClick();
	}

	/**
	 * 切换界面到评论
	 */
	public void goCommentFragment() {
		mCommentBtn.performClick();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Opens the home tab through the same click path once the views exist. selectedItem is
		// still null here, so the click always switches tabs.
		mHomeBtn.performClick();
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		// Handles the title share button, the head image and the bottom buttons; the tab clicks go
		// to OnTopBarClick instead.
		switch (v.getId()) {
		case R.id.share_btn:
			showMoreOperationDialog();
			break;
		case R.id.company_head_iv:// 大图展示
			startLargeImageActivity();
			break;
		case R.id.zi_xun_btn: // 咨询
			startAskActivity();
			break;
		case R.id.liu_yan_btn: // 留言
			startCommentActivity();
			break;
		default:
			break;
		}
	}

	private void startLargeImageActivity() {
		Intent intent = new Intent(this, LargeImageActivity.class);
		intent.putExtra("image", mCompanyInfo.optString("main_pic"));
		startActivity(intent);
	}

	private void startCommentActivity() {
		// A guest with no user id is sent to login with request code 9996, and the message screen
		// is not opened in that branch.
		if (app.user.getId() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 9996);
		} else {
			Intent intent = new Intent(this, QiYeLiuYanSubmitActivity.class);
			intent.putExtra("company_id", mCompanyId);
			startActivity(intent);
		}
	}

	private void startAskActivity() {
		// Same login gate as the message button, here in front of the ask list.
		if (app.user.getId() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 9996);
		} else {
			Intent intent = new Intent(this, QiYeZiXunListActivity.class);
			intent.putExtra("company_id", mCompanyId);
			startActivity(intent);
		}
	}

	private void showMoreOperationDialog() {
		// The label is fixed when the sheet opens, from the collected state at that moment.
		String collectText = "";
		if (mHasCollected) {
			collectText = "取消收藏";
		} else {
			collectText = "收藏企业";
		}
		CustomActionSheetDialog moreDialog = new CustomActionSheetDialog(this)
				.builder().setCancelable(false).setCanceledOnTouchOutside(true)
				.setTitle("更多操作")
				.addSheetItem("推荐给好友", CustomActionSheetDialog.SheetItemColor.GRAY,
						new CustomActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								showShareDialog();

							}
						})
				.addSheetItem(collectText,
						CustomActionSheetDialog.SheetItemColor.GRAY,
						new CustomActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// The state is read again when the item is tapped, so the request
								// always asks for the opposite of the current state.
								if (mHasCollected) {
									collectCompany(false);
								} else {
									collectCompany(true);
								}
							}
						});
		moreDialog.show();
	}

	// 更新查看量
	private void updateSeeCount() {
		// Sends the company id with the user id and session as they are, which may be null for a
		// guest. Both callbacks are empty, so the result is ignored.
		String signUrl = NetInterface.host + "appCompany_signInvent.action";
		NetWorkTask task = new NetWorkTask(0, "", signUrl, new String[] {
				"company_id", "self_user_id", "sessionid" }, new String[] {
				mCompanyId, app.user.getId(), app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
					}
				});
		doHttpRequest(task);
	}

	public ArrayList<CompanyProduct> getCompanyProductList() {
		return mCompanyProductList;
	}

	public void setCompanyProductList(
			ArrayList<CompanyProduct> companyProductList) {
		this.mCompanyProductList = companyProductList;
	}

	public ArrayList<CompanyComment> getCompanyCommentList() {
		return mCompanyCommentList;
	}

	public void setCompanyCommentList(
			ArrayList<CompanyComment> companyCommentList) {
		this.mCompanyCommentList = companyCommentList;
	}

	public void setCompanyInfo(JSONObject companyInfo) {
		try {
			this.mCompanyInfo = companyInfo;
			// A "col_id" above 0 marks the company as collected; for example 12 gives true, while
			// 0 or a missing key gives false. If getInt throws, the info is kept but the flag and
			// header are left unchanged.
			if (companyInfo.has("col_id")
					&& companyInfo.getInt("col_id") > 0) {
				mHasCollected = true;
			} else {
				mHasCollected = false;
			}
			initCompanyInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// //////////////////// 分享相关 /////////////////////////
	private void showShareDialog() {
		// Each platform button requests a fresh share link, tagged with that platform's name.
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog
				.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {

					@Override
					public void onClickWechatCricle() {
						getShareUrl("WechatMoments");
					}

					@Override
					public void onClickWechat() {
						getShareUrl("Wechat");
					}

					@Override
					public void onClickSina() {
						getShareUrl("SinaWeibo");
					}

					@Override
					public void onClickQQ() {
						getShareUrl("QQ");
					}
				});
		shareDialog.show();
	}

	private void getShareUrl(final String platform) {
		// A guest sends empty strings instead of null for the user id and session.
		String uid = "", sessionid = "";
		if (app.user.getId() != null) {
			uid = app.user.getId();
			sessionid = app.user.getSessionId();
		}
		String url = NetInterface.host + "aShare_toShareCompany.action";
		NetWorkTask task = new NetWorkTask(0, "", url, new String[] { "self_user_id",
				"sessionid", "company_id" }, new String[] { uid, sessionid,
				mCompanyId }, new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId,
					String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					// A status other than 1 ends silently, without a share or a message.
					if (jo.getInt("status") == 1) {
						String url = jo.getString("share_link");
						String text = jo.getString("zhaiyao");
						String title = jo.getString("title");
						String icon = jo.getString("img_url");
						share.setPlatform(platform);
						// For Wechat Moments the summary is passed as both title and text; every
						// other platform gets the server title.
						if (platform.equals(WechatMoments.NAME)) {
							share.initShare(text, text, icon, url, null);
						}else {
							share.initShare(title, text, icon, url, null);
						}
						share.startShare();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				// Only a failed request shows this toast; a bad status or bad JSON does not.
				Toast.makeText(getApplicationContext(), "获取分享链接出错", Toast.LENGTH_SHORT).show();

				
			}
		});
		doHttpRequest(task);
	}

	/**
	 * Keeps tab selection, the sliding underline and the visible fragment together. selectedItem is
	 * the selected tab and stays null until the first click.
	 */
	private class OnTopBarClick implements View.OnClickListener {
		/**
		 * The selected tab, which stays null until the first click.
		 */
		private View selectedItem;

		@Override
		public void onClick(View v) {
			// Clicking the tab that is already selected does nothing, so its fragment is not shown
			// again.
			if (v != selectedItem) {
				if (selectedItem != null)
					selectedItem.setSelected(false);
				v.setSelected(true);
				// 滑动动画
				doUnderLineAnimation(v);
				selectedItem = v;
				// 转换fragment
				showFragment(v);
			}
		}

		private void showFragment(View view) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// The current fragment is hidden in the same transaction that shows the next one, so
			// only one is visible.
			if (mShowingFragment != null && !mShowingFragment.isHidden())
				ft.hide(mShowingFragment);
			switch (view.getId()) {
			case R.id.company_home_btn:
				showHomeFragment(ft);
				break;
			case R.id.company_product_btn:
				showProductFragment(ft);
				break;
			case R.id.company_comment_btn:
				showCommentFragment(ft);
				break;
			default:
				break;
			}
		}

		/**
		 * The first visit adds the fragment with the company id and commits; later visits only
		 * show it. Both commit with state loss allowed.
		 */
		private void showHomeFragment(FragmentTransaction ft) {
			if (mHomeFragment == null) {
				Bundle data = new Bundle();
				data.putString("data", mCompanyId);
				mHomeFragment = new CompanyHomeFragment();
				mHomeFragment.setArguments(data);
				ft.add(R.id.company_fragment_frame, mHomeFragment).commitAllowingStateLoss();
			} else {
				ft.show(mHomeFragment).commitAllowingStateLoss();
			}
			mShowingFragment = mHomeFragment;
		}

		private void showProductFragment(FragmentTransaction ft) {
			if (mProductFragment == null) {
				Bundle data = new Bundle();
				data.putString("data", mCompanyId);
				mProductFragment = new CompanyProductFragment();
				mProductFragment.setArguments(data);
				ft.add(R.id.company_fragment_frame, mProductFragment).commitAllowingStateLoss();
			} else {
				ft.show(mProductFragment).commitAllowingStateLoss();
			}
			mShowingFragment = mProductFragment;

		}

		private void showCommentFragment(FragmentTransaction ft) {
			if (mCommentFragment == null) {
				Bundle data = new Bundle();
				data.putString("data", mCompanyId);
				mCommentFragment = new CompanyCommentFragment();
				mCommentFragment.setArguments(data);
				ft.add(R.id.company_fragment_frame, mCommentFragment).commitAllowingStateLoss();
			} else {
				ft.show(mCommentFragment).commitAllowingStateLoss();
			}
			mShowingFragment = mCommentFragment;
		}

		private void doUnderLineAnimation(View view) {
			// 从上一个选中项滑动到当前项
			int fromX = selectedItem != null ? selectedItem.getLeft() : view.getLeft();
			TranslateAnimation animation = new TranslateAnimation(
					fromX, view.getLeft(), 0f, 0f);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			animation.setFillAfter(true);
			animation.setDuration(400);
			mSlidingBar.startAnimation(animation);
		}

	}

	/**
	 * 收藏企业
	 */
	private void collectCompany(final boolean isCollect) {
		// The type sent is "1" to collect and "2" to uncollect.
		String collectStr = isCollect ? "1" : "2";
		String url = NetInterface.host + "aCollectCompany_collectOrNo.action";
		NetWorkTask task = new NetWorkTask(0, "", url, new String[] {
				"company_id", "type", "self_user_id", "sessionid" },
				new String[] { mCompanyId, collectStr, app.user.getId(),
						app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							// The flag changes only on status 1; otherwise the server's "desc" is
							// shown. A failed request changes nothing and shows nothing.
							if (status == 1) {
								if (isCollect) {
									mHasCollected = true;
									showToast("收藏成功");
								} else {
									mHasCollected = false;
									showToast("取消收藏成功");
								}
							} else {
								showToast(jo.getString("desc"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {

					}
				});
		doHttpRequest(task);
	}
}
