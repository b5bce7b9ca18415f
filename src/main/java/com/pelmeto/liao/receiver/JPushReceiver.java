/*
 * Turns incoming JPush notification broadcasts into system notifications whose tap opens a screen
 * picked from the push payload. The JSON extras are parsed into NotificationExtras, and their
 * numeric type field selects the target activity and the extras it receives. show then builds and
 * posts the notification under JPush's notification id. A payload that is missing or unparsable,
 * or whose type is not numeric, falls back to opening MainActivity.
 */
package com.pelmeto.liao.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.AllXuQiuDetailAcitvity;
import com.pelmeto.liao.activity.LinkWebViewActivity;
import com.pelmeto.liao.module.common.view.MainActivity;
import com.pelmeto.liao.activity.XuanShangDetailActivity;
import com.pelmeto.liao.entity.NotificationExtras;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.RegexUtils;
import com.pelmeto.liao.tools.StringUtil;

import java.util.Random;

/**
 * 自定义JPush消息接收器,并实现跳转
 */
public class JPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Only the notification-received action is handled; every other JPush action is ignored.
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			String msg = bundle.getString(JPushInterface.EXTRA_ALERT);

			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			MyLog.i(" jpush  :   " + msg + "   extras   " + extras);
			Gson gson = new Gson();
			NotificationExtras result = null;
			try {
				result = gson.fromJson(extras, NotificationExtras.class);
			} catch (JsonParseException e) {
				MyLog.i(" jpush  extras parse error  " + e.getMessage());
			}

			String typeStr = result != null ? result.getType() : null;
			if (typeStr != null && RegexUtils.isNumeric(typeStr)) {
				int type = Integer.valueOf(typeStr);
				switch (type) {
				case 0: {
					Intent openIntent = new Intent(context, MainActivity.class);

					show(notifactionId, context, msg, msg, openIntent);
					break;
				}
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				{
					Intent openIntent = new Intent(context, MainActivity.class);
					// Types 1 to 18 all open MainActivity with the whole parsed payload under the
					// "data" extra, leaving further routing to that screen.
					openIntent.putExtra("data", result);

					show(notifactionId, context, msg, msg, openIntent);
					break;
				}
				case 19: // 跳转到webview页
				{
					Intent openIntent = new Intent(context, LinkWebViewActivity.class);
					openIntent.putExtra("title", "网页内容");
					openIntent.putExtra("url", result.getLink_url());
					show(notifactionId, context, msg, msg, openIntent);
					break;
				}
				case 20: {
					MyLog.i("推送  --------------    需求接单");
					// Types 20, 22 and 23 need a non-blank bind_id; without one, no notification
					// is posted at all.
					if (!StringUtil.isBlank(result.getBind_id())) {
						Intent openIntent = new Intent(context, AllXuQiuDetailAcitvity.class);
						openIntent.putExtra("id", result.getBind_id());
						// Here the ticker shows a fixed summary sentence while the body keeps the
						// pushed alert text.
						show(notifactionId, context, "您收到一条需求申请单", msg, openIntent);
					}
					break;
				}

				case 22: { // 悬赏问题答案被采纳
					MyLog.i("推送  --------------    采纳悬赏答案");
					if (!StringUtil.isBlank(result.getBind_id())) {
						Intent openIntent = new Intent(context, XuanShangDetailActivity.class);
						openIntent.putExtra("id", result.getBind_id());
						show(notifactionId, context, "您有一条悬赏回答被采纳", msg, openIntent);
					}
					break;
				}
				case 23: {//回复悬赏问题
					MyLog.i("推送  --------------    回复悬赏问题");
					if (!StringUtil.isBlank(result.getBind_id())) {
						Intent openIntent = new Intent(context, XuanShangDetailActivity.class);
						openIntent.putExtra("id", result.getBind_id());
						show(notifactionId, context, "您的悬赏收到一条回复", msg, openIntent);
					}
					break;
				}
				// Type 21 and any unlisted number, such as 24, reach this branch and open
				// MainActivity without extras.
				default: {
					Intent openIntent = new Intent(context, MainActivity.class);

					show(notifactionId, context, msg, msg, openIntent);
					break;
				}

				}
			} else {
				Intent defaultIntent = new Intent(context, MainActivity.class);
				show(notifactionId, context, msg, msg, defaultIntent);
			}

		}
	}

	/**
	 * Posts a notification with the given ticker and body under notifactionId. Tapping it starts
	 * intent, and FLAG_AUTO_CANCEL then removes it.
	 */
	public void show(int notifactionId, Context context, String tickerText, String msg, Intent intent) {
		Notification messageNotification = new Notification();

		messageNotification.icon = R.mipmap.ic_launcher;
		messageNotification.tickerText = tickerText;
		// The vibration pattern waits 700 ms, then vibrates for 1000 ms.
		messageNotification.vibrate = new long[] { 700, 1000 };
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;// 消息一旦点击即消失
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		NotificationManager messageNotificatioManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		messageNotificatioManager.cancel(notifactionId);
		// Extras do not make two PendingIntents distinct, so a random request code keeps
		// FLAG_UPDATE_CURRENT from rewriting the extras of another notification that targets the
		// same activity.
		PendingIntent messagePendingIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// The title is a fixed string, and msg becomes the body text.
		messageNotification.setLatestEventInfo(context, "寻材问料", msg, messagePendingIntent);
		messageNotificatioManager.notify(notifactionId, messageNotification);
	}

}
