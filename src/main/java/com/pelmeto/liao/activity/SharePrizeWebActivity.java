/*
 * Web page for the invite-with-reward feature, built on BaseWebViewActivity hooks with no bottom
 * bar, no share button and no image listener. The page asks for a share by loading a URL that
 * contains a server-prefixed marker. onUrlLoading catches that URL, and getShareInfo fetches the
 * share info using the session id. It then either opens the share dialog for "more" or shares
 * straight to the named platform.
 */
package com.pelmeto.liao.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.talvalia.base.NetWorkTask;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享邀请有奖
 */
public class SharePrizeWebActivity extends BaseWebViewActivity {

	@Override
	protected void share() {
		
	}

	@Override
	protected String getTitleStr() {
		return "邀请有礼";
	}

	@Override
	protected String getWebUrl() {
		User user = App.getInstance().user;
		// The session id is appended directly to the URL, with no separator added here.
		return NetInterface.SHARE_PRIZE_URL+user.getSessionId();
	}

	@Override
	protected View getBottomBar() {
		return null;
	}
	
	@Override
	protected boolean hasShare() {
		return false;
	}

	@Override
	protected boolean addImgListener() {
		return false;
	}

	@Override
	public boolean onUrlLoading(WebView view, String url) {
		final String wechatFriend = NetInterface.SERVER+"wf^";
		final String wechat = NetInterface.SERVER+"wx^";
		final String moreShare = NetInterface.SERVER+"more^";
		
		try {
			// Decoding comes first so that an encoded marker still matches; for example, a link
			// containing SERVER + "wx^" maps to Wechat. A decoding exception is caught and the
			// method returns false, as it does for any URL without a marker.
			url = URLDecoder.decode(url, "UTF-8");
			MyLog.i(url + "  -------");
			if(url.contains(wechatFriend)){
				 getShareInfo("WechatMoments");
				 return true;
			} else if(url.contains(wechat)){
				getShareInfo("Wechat");
				return true;
			} else if(url.contains(moreShare)){
				getShareInfo("more");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	private void getShareInfo(final String platform){
		User user = App.getInstance().user;
		doHttpRequest(new NetWorkTask(0, "", NetInterface.SHARE_PRIZE_INFO_URL, new String[]{"sessionid"},
				new String[]{user.getSessionId()},new NetWorkTask.OnTaskDoneCallBack() {
					
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						JSONObject jo;
						try {
							jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if(status == 1){
								JSONObject infoObj = jo.getJSONObject("info");
								// Only the literal "more" opens the dialog; WechatMoments and
								// Wechat go straight to startShare with the info object.
								if("more".equals(platform)){
									showShareDialog(infoObj);
								} else {
									startShare(platform,infoObj);
								}
							} else {
								Toast.makeText(getApplicationContext(), jo.getString("desc"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						Toast.makeText(getApplicationContext(), "获取分享链接出错",
								Toast.LENGTH_SHORT).show();
					}
				}));
	}
	
	
}
