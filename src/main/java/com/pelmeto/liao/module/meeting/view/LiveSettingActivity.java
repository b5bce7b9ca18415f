/*
 * Lets the user choose a video quality and start a live preview for one meeting. On start it
 * registers a receiver for the streaming-stop broadcast and asks the presenter for the meeting's
 * live data. getLivingMeeting stores the push URL and enables the start button. The start button
 * asks for camera, storage and audio permissions, and only the granted path opens
 * MediaPreviewActivity with the URL and chosen resolution. The receiver switches the button
 * between a stopping state and a ready state, and onDestroy unregisters it.
 */
package com.pelmeto.liao.module.meeting.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.MediaPreviewActivity;
import com.pelmeto.liao.module.home.entity.MeetingLivingBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingHomePresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingLivingView;
import com.pelmeto.liao.utils.StringUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class LiveSettingActivity extends BaseActivity implements IMeetingLivingView {
    private RadioButton mRadioHD;
    private RadioButton mRadioSD;
    private RadioButton mRadioFluency;
    private int mOrientationId;
    /**
     * Defaults to SD, matching the used drawable set on radioSD in initView.
     */
    private String mVideoResolution = "SD";
    /**
     * Stays null until getLivingMeeting receives a non-blank URL; it is passed on as mediaPath.
     */
    private String mUrlMedia;
    private MsgReceiver msgReceiver;
    private MeetingHomePresenter meetingHomePresenter;
    private String mMeetingId;
    private TextView mBtnStartBtn;
    private final int REQUEST_PERMISSION = 66;
    private final int REQUEST_SOME_PERMISSION = 10;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setTitleText("直播设置");
        setContentResId(R.layout.activity_live_setting);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mMeetingId = intent.getStringExtra("KEY_ID");
        msgReceiver = new MsgReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("LiveStreamingStopFinished");
        // Registered here and unregistered in onDestroy, so the two must stay paired.
        registerReceiver(msgReceiver, iFilter);
        mRadioHD = findViewById(R.id.radioHD);
        mRadioSD = findViewById(R.id.radioSD);
        mRadioFluency = findViewById(R.id.radioFluency);
        // The checked look is drawn by swapping drawables by hand, so each click case below resets
        // all three buttons.
        mRadioHD.setButtonDrawable(R.drawable.radio_button_unused);
        mRadioSD.setButtonDrawable(R.drawable.radio_button_used);
        mRadioFluency.setButtonDrawable(R.drawable.radio_button_unused);
        mBtnStartBtn = findViewById(R.id.StartAVBtn);
        mRadioHD.setOnClickListener(this);
        mRadioSD.setOnClickListener(this);
        mRadioFluency.setOnClickListener(this);
        mBtnStartBtn.setOnClickListener(this);
        ImageView liveHeadIv = findViewById(R.id.live_head_iv);
        // The header image URL comes from the data extra.
        Glide.with(this).load(intent.getStringExtra("data")).into(liveHeadIv);
        meetingHomePresenter = new MeetingHomePresenter(LiveSettingActivity.this, this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        meetingHomePresenter.getLivingMeeting(mMeetingId);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            // Each case stores the resolution string and marks only the tapped button as used.
            case R.id.radioHD:
                mVideoResolution = "HD";
                mRadioHD.setButtonDrawable(R.drawable.radio_button_used);
                mRadioSD.setButtonDrawable(R.drawable.radio_button_unused);
                mRadioFluency.setButtonDrawable(R.drawable.radio_button_unused);
                break;
            case R.id.radioSD:
                mVideoResolution = "SD";
                mRadioHD.setButtonDrawable(R.drawable.radio_button_unused);
                mRadioSD.setButtonDrawable(R.drawable.radio_button_used);
                mRadioFluency.setButtonDrawable(R.drawable.radio_button_unused);
                break;
            case R.id.radioFluency:
                mVideoResolution = "Fluency";
                mRadioHD.setButtonDrawable(R.drawable.radio_button_unused);
                mRadioSD.setButtonDrawable(R.drawable.radio_button_unused);
                mRadioFluency.setButtonDrawable(R.drawable.radio_button_used);
                break;
            case R.id.StartAVBtn:
                // The preview starts only from the granted callback; a denial shows a toast and
                // nothing else happens.
                AndPermission.with(mContext)
                        .runtime()
                        .permission(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                startMediPrew();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                showToast("需要 '相机和存储' 权限,请在系统设置中打开权限！");
                            }
                        })
                        .start();
                break;
        }
    }

    @Override
    public void getLivingMeeting(MeetingLivingBean bean) {
        // A blank URL leaves both mUrlMedia and the button state unchanged.
        String url = bean.getPushUrl();
        if (!StringUtil.isBlank(url)) {
            mUrlMedia = url;
            mBtnStartBtn.setEnabled(true);
        }
    }

    /**
     * An extra value of 1 means stopping has finished. Any other value, including a missing extra
     * that reads as 0, disables the button and shows the stopping text.
     */
    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("LiveStreamingStopFinished", 0) == 1) {
                mBtnStartBtn.setEnabled(true);
                mBtnStartBtn.setText("开始直播");
            } else {
                mBtnStartBtn.setEnabled(false);
                mBtnStartBtn.setText("直播停止中...");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the field after unregistering keeps the unregister from running twice.
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }
        super.onDestroy();
    }

    public void startMediPrew() {
        // Started without waiting for a result; the quality and URL at tap time are what the
        // preview gets.
        Intent intent = new Intent(this, MediaPreviewActivity.class);
        intent.putExtra("mediaPath", mUrlMedia);
        intent.putExtra("videoResolution", mVideoResolution);
        intent.putExtra("filter", false);
        startActivity(intent);
    }

    @Override
    public void getLiveAds(ArrayList<BannerBean> list) {

    }
}
