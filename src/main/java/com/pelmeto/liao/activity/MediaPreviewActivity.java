/*
 * Shows the push address and resolution passed by the caller, with a stop button that only
 * finishes the screen. However the screen goes away, onDestroy broadcasts the stopped signal.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;

/**
 * The broadcaster's screen of a live stream: the push address ("mediaPath") and the resolution
 * ("videoResolution") chosen in LiveSettingActivity. The project carries no streaming engine, so
 * nothing is pushed; ending the broadcast tells LiveSettingActivity that it has stopped.
 */
public class MediaPreviewActivity extends BaseActivity {

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView centerTv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		centerTv.setText("直播");
		titleBar.setCenterView(centerTv);
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_media_preview);
		TextView pathTv = (TextView) findViewById(R.id.media_preview_path_tv);
		pathTv.setText("推流地址：" + getIntent().getStringExtra("mediaPath"));
		TextView resolutionTv = (TextView) findViewById(R.id.media_preview_resolution_tv);
		resolutionTv.setText("清晰度：" + getIntent().getStringExtra("videoResolution"));
		TextView stopBtn = (TextView) findViewById(R.id.media_preview_stop_btn);
		stopBtn.setText("结束直播");
		// Finishing is enough to end the broadcast, since the stop notice is sent from onDestroy.
		stopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The action and the extra share the name LiveStreamingStopFinished, and a receiver of
		// that action reads the extra as 1. Because this runs in onDestroy, the notice also goes
		// out when the system or the back key destroys the screen, not only after the stop button.
		Intent stopped = new Intent("LiveStreamingStopFinished");
		stopped.putExtra("LiveStreamingStopFinished", 1);
		sendBroadcast(stopped);
		super.onDestroy();
	}
}
