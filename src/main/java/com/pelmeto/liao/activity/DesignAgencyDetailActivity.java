/*
 * Shows one design-agency item passed in the launching intent as a header image above a two-page
 * ViewPager. The first page renders the item's content in a WebViewFragment, and the second hands
 * the whole item to DesignCreatureListFragment. Two tab views and the pager are kept in step:
 * tapping a tab moves the pager, a page change replays the matching tab click, and a sliding bar
 * animates under the selected tab. The share button starts ShareSDK once and opens a ShareDialog,
 * and each platform choice first fetches a share link from the server before handing it to
 * ShareUtils.
 */
package com.pelmeto.liao.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talvalia.base.NetWorkTask;
import com.talvalia.until.HttpUntil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.DesignAgencyItem;
import com.pelmeto.liao.fragment.DesignCreatureListFragment;
import com.pelmeto.liao.fragment.WebViewFragment;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ShareUtils;
import com.pelmeto.liao.ui.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignAgencyDetailActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager mViewpager;
	private DesignAgencyItem mDetail;
	/**
	 * Tab currently marked selected; it starts as the intro tab and is the position the underline
	 * animates away from.
	 */
	private View mSelectedItem;
	private ArrayList<Fragment> fragmentList;
	private View mSlidingBar;
	/**
	 * Every request made through doHttpRequest is passed to HttpUntil together with this list.
	 */
	protected ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> TaskList = new ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>>();
	private ImageView mDetailIv;
	/**
	 * Tabs in page order, so tabList index i, fragmentList index i and pager position i all mean
	 * the same tab.
	 */
	private ArrayList<View> tabList;
	/**
	 * Built on the first share tap after ShareSDK.initSDK; the share callbacks use it and are only
	 * reached after that tap.
	 */
	private ShareUtils share;
	private View creatureBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_design_detail);
		// The launching intent must carry a DesignAgencyItem under "data", because initView
		// dereferences it at once for the image URL and content, and getShareUrl later reads its
		// id.
		mDetail = (DesignAgencyItem) getIntent().getSerializableExtra("data");
		initView();
	}

	private void initView() {
		this.findViewById(R.id.back_frame).setOnClickListener(this);

		mDetailIv = (ImageView) findViewById(R.id.designdetail_iv);

		ImageLoader.getInstance().displayImage(mDetail.getImg_url(), mDetailIv);

		View introViews = this.findViewById(R.id.detail_institution_intro_btn);
		introViews.setOnClickListener(this);
		// The intro tab starts selected to match the pager's initial page 0.
		introViews.setSelected(true);
		mSelectedItem = introViews;

		this.findViewById(R.id.share_btn).setOnClickListener(this);

		creatureBtn = this.findViewById(R.id.detail_creature_btn);
		creatureBtn.setOnClickListener(this);

		mSlidingBar = findViewById(R.id.slidingbar);

		tabList = new ArrayList<View>();
		tabList.add(introViews);
		tabList.add(creatureBtn);

		Bundle webFragmentBundle = new Bundle();
		// The web page receives only the item's content, while the list page below gets the whole
		// item.
		webFragmentBundle.putSerializable("data", mDetail.getContent());

		Fragment webFragment = new WebViewFragment();
		webFragment.setArguments(webFragmentBundle);

		Bundle designCreatureFragmentBundle = new Bundle();
		designCreatureFragmentBundle.putSerializable("data", mDetail);
		Fragment designCreatureFragment = new DesignCreatureListFragment();
		designCreatureFragment.setArguments(designCreatureFragmentBundle);

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(webFragment);
		fragmentList.add(designCreatureFragment);

		initViewPager();
	}

	private void initViewPager() {
		mViewpager = (ViewPager) findViewById(R.id.designdetail_viewpager);

		DesignPagerAdapter adapter = new DesignPagerAdapter(getSupportFragmentManager());

		mViewpager.setAdapter(adapter);
		mViewpager.setOnPageChangeListener(this);
	}

	private class DesignPagerAdapter extends FragmentPagerAdapter {

		public DesignPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			// Fixed at two pages to match the two fragments and two tabs built in initView, so
			// adding a page means changing all three.
			return 2;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.detail_institution_intro_btn: {
			changeItemState(view);
			mViewpager.setCurrentItem(0);
			break;
		}
		case R.id.detail_creature_btn: {
			changeItemState(view);
			mViewpager.setCurrentItem(1);
			break;
		}
		case R.id.back_frame:
			finish();
			break;
		case R.id.share_btn:
			// Only the first share tap initialises the SDK before building ShareUtils, and later
			// taps reuse that instance.
			if (share == null) {
				ShareSDK.initSDK(this);
				share = new ShareUtils(this);
			}

			showShareDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	private void changeItemState(View view) {
		// Tapping the tab that is already selected does nothing here, so the bar never animates
		// from a tab to itself.
		if (view != mSelectedItem) {
			mSelectedItem.setSelected(false);
			view.setSelected(true);
			// This runs before mSelectedItem is reassigned because the animation starts from the
			// old tab's left edge.
			doUnderLineAnimation(view);
			mSelectedItem = view;
		}
	}

	private void doUnderLineAnimation(View view) {
		// The deltas are relative to the bar's own layout position. With tabs at left 0 and 360,
		// switching to the second tab slides the bar from 0 to 360 px, and fillAfter keeps it
		// there after the 200 ms run.
		TranslateAnimation ta = new TranslateAnimation(mSelectedItem.getLeft(), view.getLeft(), 0, 0);
		ta.setInterpolator(new AccelerateDecelerateInterpolator());
		ta.setFillAfter(true);
		ta.setDuration(200);
		mSlidingBar.startAnimation(ta);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Swiping reuses the tab-click path to update the selection and the underline, and the
		// setCurrentItem that onClick then issues targets the page already showing.
		onClick(tabList.get(arg0));

	}

	// 显示分享dialog
	private void showShareDialog() {
		ShareDialog dialog = new ShareDialog(this);
		dialog.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {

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
		dialog.show();
	}

	private void getShareUrl(final String platform) {
		// Request type code sent together with the item id to the share-URL endpoint.
		final String type = "15";
		final String id = mDetail.getId();
		doHttpRequest(new NetWorkTask(0, "", NetInterface.SHARED_URL, new String[] { "type",
				"id" }, new String[] { type, id }, new NetWorkTask.OnTaskDoneCallBack() {

			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					// Only status 1 carries the share fields; any other status shows the server's
					// desc. A missing key throws a JSONException, which is only logged, so nothing
					// is shared.
					if (jo.getInt("status") == 1) {
						String taegetUrl = jo.getString("share_link");
						String title = jo.getString("title");

						share.setPlatform(platform);
						String shareImage = jo.getString("img_url");
						String zhaiYao = jo.getString("zhaiyao");
						// For WechatMoments the title is used as both title and text, while the
						// other platforms get the zhaiyao summary as text.
						if (platform.equals(WechatMoments.NAME)) {
							share.initShare(title, title, shareImage, taegetUrl, null);
						} else {
							share.initShare(title, zhaiYao, shareImage, taegetUrl, null);
						}
						share.startShare();

					} else {
						Toast.makeText(getApplicationContext(), jo.getString("desc"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				Toast.makeText(getApplicationContext(), "获取分享链接出错", Toast.LENGTH_SHORT).show();

			}
		}));
	}

	/**
	 * 通知服务器 - http请求
	 * 
	 * @param task
	 *            请求
	 */
	protected void doHttpRequest(NetWorkTask task) {
		HttpUntil.getIndtence(getApplicationContext()).doHttpRequest(true, TaskList, task);
	}

}
