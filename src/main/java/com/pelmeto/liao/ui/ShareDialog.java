package com.pelmeto.liao.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelmeto.liao.R;

/**
 * The share choice: WeChat moments, WeChat, Sina Weibo or QQ, at the bottom of the screen. A tap
 * closes it and tells the OnShareDialogActionListenr which was chosen.
 */
public class ShareDialog extends BottomDialog {

	public interface OnShareDialogActionListenr {
		void onClickWechatCricle();

		void onClickWechat();

		void onClickSina();

		void onClickQQ();
	}

	private OnShareDialogActionListenr listener;

	public ShareDialog(Context context) {
		super(context);
		View view = View.inflate(context, R.layout.dialog_share, null);
		setContentView(view);
		button(view, R.id.share_wechat_circle, "朋友圈", 0);
		button(view, R.id.share_wechat, "微信", 1);
		button(view, R.id.share_sina, "新浪微博", 2);
		button(view, R.id.share_qq, "QQ", 3);
		button(view, R.id.share_cancel, "取消", -1);
	}

	private void button(View view, int id, String text, final int which) {
		TextView button = (TextView) view.findViewById(id);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener == null) {
					return;
				}
				switch (which) {
				case 0:
					listener.onClickWechatCricle();
					break;
				case 1:
					listener.onClickWechat();
					break;
				case 2:
					listener.onClickSina();
					break;
				case 3:
					listener.onClickQQ();
					break;
				}
			}
		});
	}

	public void setOnShareDialogActionListenr(OnShareDialogActionListenr listener) {
		this.listener = listener;
	}
}
