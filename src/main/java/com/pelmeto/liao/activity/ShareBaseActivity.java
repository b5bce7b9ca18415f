/*
 * Base activity that shares a server-described item to a social platform. share() initialises the
 * share SDK and helper on first use, then shows a dialog whose buttons each pass a platform name
 * to getShareUrl. getShareUrl posts the item's type and id, plus the logged-in user's id and
 * session, to shareUrl. On status 1 the reply's link, title, image and summary configure the
 * shared ShareUtils and start the share; otherwise the server's desc, or a fixed error on network
 * failure, is toasted.
 */
package com.pelmeto.liao.activity;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talvalia.base.NetWorkTask;
import com.talvalia.until.HttpUntil;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.tools.ShareUtils;
import com.pelmeto.liao.ui.ShareDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享 基类
 */
public class ShareBaseActivity extends FragmentActivity {
	/**
	 * Created on the first share() call and reused afterwards; the success callback in getShareUrl
	 * relies on it already being set by then.
	 */
	protected ShareUtils share;

	/**
	 * Passed to HttpUntil with every request made through doHttpRequest.
	 */
	protected ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> TaskList = new ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>>();
	protected void share(final String shareUrl,final String type,final
	String id){
		if (share==null){
			ShareSDK.initSDK(this);
			share = new ShareUtils(this);
		}
		showShareDialog(shareUrl,type,id);
	}

	private void showShareDialog(final String shareUrl,final String type,final String id) {
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {
			@Override
			public void onClickWechatCricle() {
				getShareUrl(shareUrl,type,id, "WechatMoments");

			}

			@Override
			public void onClickWechat() {
				getShareUrl(shareUrl,type,id, "Wechat");

			}

			@Override
			public void onClickSina() {
				getShareUrl(shareUrl,type,id, "SinaWeibo");

			}

			@Override
			public void onClickQQ() {
				getShareUrl(shareUrl,type,id, "QQ");
			}
		});
		shareDialog.show();
	}


	private void getShareUrl(String shareUrl,String type,String id,final String platform) {
		// A guest (no user, or a user without an id) sends empty strings for both the user id and
		// the session id.
		String self_user_id="";
		String sessionid="";
		User user = App.getInstance().user;
		if(user!=null&&user.getId()!=null){
			self_user_id=user.getId();
			sessionid=user.getSessionId();
		}
		doHttpRequest(new NetWorkTask(0, "", shareUrl, new String[]{"self_user_id","sessionid","type","id"}, new String[]{self_user_id,sessionid,type,id},new NetWorkTask.OnTaskDoneCallBack() {

			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				JSONObject jo;
				try {
					jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					if (status == 1) {
						String taegetUrl = jo.getString("share_link");
						String title = jo.getString("title");
						String shareImage = jo.getString("img_url");
						String zhaiYao = jo.getString("zhaiyao");
						share.setPlatform(platform);
						// Moments gets the title as its text as well; every other platform gets
						// the zhaiyao summary as its text.
						if (platform.equals(WechatMoments.NAME)) {
							share.initShare(title, title, shareImage, taegetUrl, null);
						}else {
							share.initShare(title, zhaiYao, shareImage, taegetUrl, null);
						}
						share.startShare();
					}else {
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

	protected void doHttpRequest(NetWorkTask netWorkTask){
		HttpUntil.getIndtence(getApplicationContext()).doHttpRequest(true, TaskList, netWorkTask);
	}

}
