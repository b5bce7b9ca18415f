/*
 * Shows an invite-a-friend screen that loads a download QR code image from the server as soon as
 * the view is built, and lets the user share an invitation to QQ, WeChat, WeChat Moments or Sina
 * Weibo. initView wires the four platform buttons to onClick, initializes ShareSDK and the
 * ShareUtils helper, then requests the QR code. Each button tap first asks the server for the
 * share content. Only then does it pass title, summary, image and link to ShareUtils for the
 * platform that matches the tapped view.
 */
package com.pelmeto.liao.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YaoQingHaoYOuAcitivty extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Share helper created in initView; setPlatform and initShare are called on it again for every
	 * successful share response, so it carries the most recent platform and content.
	 */
	private ShareUtils share;
	ImageView er_wei_ma_iv;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("邀请好友");
		title.setTextColor(getResources().getColor(R.color.text_black));

		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);

		titleBar.setLeftView(back);

		// The left view acts as a back button; the right click handler does nothing.
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				YaoQingHaoYOuAcitivty.super.onBackPressed();

			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
		
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_yao_qing_hao_you_acitivty);
		findViewById(R.id.wechat).setOnClickListener(this);
		findViewById(R.id.wechatMoment).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.sina).setOnClickListener(this);
		er_wei_ma_iv  = (ImageView) findViewById(R.id.er_wei_ma_iv);
		
		
		// ShareSDK is initialized here, before the ShareUtils helper that onClick relies on is
		// created.
		ShareSDK.initSDK(this);
		share = new ShareUtils(this);
		
		getDowloadQRCode();
	}

	/**
	 * Requests the QR code with no parameters. On status 1 the image at link_url is loaded into
	 * er_wei_ma_iv, and any other status shows the server's desc in a tip dialog. Malformed JSON
	 * is only printed, and a failed request does nothing.
	 */
	private void getDowloadQRCode() {
		doHttpRequest(new NetWorkTask(0, "",NetInterface.host +"aShare_getAppErWeiMa.action", new String[] {  }, new String[] {}, new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					if (jo.getInt("status") == 1) {
						app.IMAGE_LOADER.displayImage(jo.getString("link_url"), er_wei_ma_iv);
						
					} else {
						showTipDialog(jo.getString("desc") ,-1);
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
	 * Every tap on a platform button sends the same request (type 25, id 0), and the platform is
	 * chosen only after the response arrives, from the tapped view's id. That is why v is final
	 * and captured by the callback.
	 */
	@Override
	public void onClick(final View v) {
		
		doHttpRequest(new NetWorkTask(0, "", NetInterface.SHARED_URL,
				new String[] { "type","id",}, new String[] {"25","0"},
				new NetWorkTask.OnTaskDoneCallBack() {
					
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								
								String share_link = jo.getString("share_link");
								String title = jo.getString("title");
								String shareImage = jo.getString("img_url");
								String zhaiYao = jo.getString("zhaiyao");
								// The cases differ only in the platform name passed to
								// setPlatform. An id other than the four buttons reaches default
								// and shares nothing.
								switch (v.getId()) {
								case R.id.qq:
									share.setPlatform("QQ");
									share.initShare(title, zhaiYao, shareImage, share_link, null);
									share.startShare();
									break;
								case R.id.wechat:
									share.setPlatform("Wechat");
									share.initShare(title, zhaiYao, shareImage,  share_link, null);
									share.startShare();
									break;
								case R.id.sina:
									share.setPlatform("SinaWeibo");
									share.initShare(title, zhaiYao, shareImage, share_link, null);
									share.startShare();
									break;
								case R.id.wechatMoment:
									share.setPlatform("WechatMoments");
									share.initShare(title, zhaiYao, shareImage, share_link, null);
									share.startShare();
									break;

								default:
									break;
								}
							} else {
								showTipDialog(jo.getString("desc") ,-1);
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
}
