/*
 * Lets the user pick a stream quality for one live item and starts MediaPreviewActivity with that
 * quality and the push URL. initTitle reads the LiveItem from the "data" extra into mLive, and
 * initView then uses mLive for the cover image and the push-stream request. On success that
 * request stores the push URL in mUrlMedia and enables the start button. Radio clicks set
 * mVideoResolution, and a start click launches the preview. A broadcast receiver, registered in
 * initView and unregistered in onDestroy, switches the start button between a disabled stopping
 * state and a ready state.
 */
package com.pelmeto.liao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.LiveDetailInfo;
import com.pelmeto.liao.entity.LiveItem;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.HashMap;

/**
 * 直播设置页
 */
public class LiveSettingActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * The three buttons act as a hand-made group: each click swaps the drawables so one shows as
     * used.
     */
    private RadioButton mRadioHD, mRadioSD, mRadioFluency;
    private TextView mBtnStartBtn;

    /**
     * The default "SD" matches the SD button that initView first draws as used.
     */
    private String mVideoResolution = "SD";
    /**
     * Null until the push-stream request returns a non-blank push URL.
     */
    private String mUrlMedia;
    private MsgReceiver msgReceiver;
//    当前直播的基本信息
    private LiveItem mLive;

    
    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        
        // initView reads mLive, so the value set here must already be in place when it runs.
        mLive = (LiveItem) getIntent().getSerializableExtra("data");
        
        TextView centerView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        centerView.setText(mLive.getTitle());
        centerView.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(centerView);
        View leftView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.title_back, null);
        titleBar.setLeftView(leftView);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

            @Override
            public void onRightClick(View v) {
            }

            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_live_setting);

        // The receiver reacts only to the "LiveStreamingStopFinished" action; it is unregistered
        // in onDestroy.
        msgReceiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("LiveStreamingStopFinished");
        registerReceiver(msgReceiver, filter);

        mRadioHD = (RadioButton) findViewById(R.id.radioHD);
        mRadioSD = (RadioButton) findViewById(R.id.radioSD);
        mRadioFluency = (RadioButton) findViewById(R.id.radioFluency);
        // The starting drawables mark SD as chosen, in step with mVideoResolution.
        mRadioHD.setButtonDrawable(R.drawable.radio_button_unused);
        mRadioSD.setButtonDrawable(R.drawable.radio_button_used);
        mRadioFluency.setButtonDrawable(R.drawable.radio_button_unused);

        mBtnStartBtn = (TextView) findViewById(R.id.StartAVBtn);
        mBtnStartBtn.setOnClickListener(this);

        mRadioHD.setOnClickListener(this);
        mRadioSD.setOnClickListener(this);
        mRadioFluency.setOnClickListener(this);
        mBtnStartBtn.setOnClickListener(this);
        
        ImageView live_head_iv = (ImageView) findViewById(R.id.live_head_iv);
        // Universal Image Loader loads the cover image asynchronously into the view.
        ImageLoader.getInstance().displayImage(mLive.getImg_url(), live_head_iv);

        initLiveChannelData();


    }

    /*
     * 视频直播-获取推送流URL
     */
    private void initLiveChannelData() {
        
        // Without a live item no request is sent, and mUrlMedia stays null.
        if (mLive != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("channel_id", mLive.getChannel_id());
            params.put("id", mLive.getId());
            
            VolleyHttpClient client = new VolleyHttpClient(this);
            // Sends the item's channel_id and id; the string argument is the loading text passed
            // to the client.
            client.post(NetInterface.LIVE_PUSHSTREAM_URL, params,"正在加载直播信息",  new RequestListener() {
                
                @Override
                public void onRequestSuccess(BaseResponseEntity response) {
                    
                    Gson gson = new Gson();
                    LiveDetailInfo liveInfo = gson.fromJson(response.getInfos(), LiveDetailInfo.class);
                    MyLog.i(response.getInfos());
                    // Only a non-blank push URL is stored and enables the button; an empty or
                    // missing one leaves both unchanged.
                    if(liveInfo != null && !StringUtil.isBlank(liveInfo.getPushUrl())){
                        mUrlMedia = liveInfo.getPushUrl();
                        MyLog.i(mUrlMedia+"    push url  -------------");
                        mBtnStartBtn.setEnabled(true);
                    }
                }
                
                @Override
                public void onRequestFail(int failCode, String message) {
                    
                    // Failures and errors only show the message; mUrlMedia keeps its earlier
                    // value.
                    showToast(message);
                }
                
                @Override
                public void onRequestError(int error, String msg) {
                    
                    
                    showToast(msg);
                }
                
                @Override
                public void onPreRequest() {
                    
                    
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The radio cases share one pattern: set mVideoResolution, then mark only the clicked
        // button as used.
        switch (v.getId()) {
        case R.id.radioHD:
            this.mVideoResolution = "HD";
            mRadioHD.setButtonDrawable(R.drawable.radio_button_used);
            mRadioSD.setButtonDrawable(R.drawable.radio_button_unused);
            mRadioFluency.setButtonDrawable(R.drawable.radio_button_unused);
            break;
        case R.id.radioSD:
            this.mVideoResolution = "SD";
            mRadioHD.setButtonDrawable(R.drawable.radio_button_unused);
            mRadioSD.setButtonDrawable(R.drawable.radio_button_used);
            mRadioFluency.setButtonDrawable(R.drawable.radio_button_unused);
            break;
        case R.id.radioFluency:
            this.mVideoResolution = "Fluency";
            mRadioHD.setButtonDrawable(R.drawable.radio_button_unused);
            mRadioSD.setButtonDrawable(R.drawable.radio_button_unused);
            mRadioFluency.setButtonDrawable(R.drawable.radio_button_used);
            break;
        // The preview gets whatever mUrlMedia holds at click time, which is null until the request
        // has succeeded.
        case R.id.StartAVBtn:
            Intent intent = new Intent(LiveSettingActivity.this,
                    MediaPreviewActivity.class);
            intent.putExtra("mediaPath", mUrlMedia);
            intent.putExtra("videoResolution", mVideoResolution);
            intent.putExtra("filter", false);
            startActivity(intent);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after unregistering means the receiver is unregistered at most once.
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }

        super.onDestroy();
    }

    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // A missing extra reads as 0. A value of 1 re-enables the button with the start text;
            // any other value, such as 0, disables it and shows the stopping text.
            int LiveStreamingStopFinished = intent.getIntExtra(
                    "LiveStreamingStopFinished", 0);
            if (LiveStreamingStopFinished == 1) {
                mBtnStartBtn.setEnabled(true);
                mBtnStartBtn.setText("开始直播");
            } else {
                mBtnStartBtn.setEnabled(false);
                mBtnStartBtn.setText("直播停止中...");
            }
        }
    }
}
