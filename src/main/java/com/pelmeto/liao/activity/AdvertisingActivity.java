/*
 * Shows a remote advertising image with a three-second countdown on its skip label, then opens the
 * next screen. A handler message fires once a second and calls update, which either shows the
 * remaining seconds and reschedules or moves on; tapping the label moves on at once.
 * startNextActivity picks the feature-introduction screen when the stored "new_feature" value
 * differs from the app's version code, and the main screen otherwise.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.common.view.MainActivity;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.AppUtils;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.PreferencesUtils;

import java.lang.ref.WeakReference;

/**
 * 启动的广告页面
 */
public class AdvertisingActivity extends Activity implements View.OnClickListener {
    private TextView mSkipTv;
    /**
     * Seconds left; starts at 3 and drops by one on each tick.
     */
    private int mTimeSecond;

    private MyHandler mHandler;
    private static final int UPDATE_TIME = 7;

    private static class MyHandler extends Handler{

        private WeakReference<AdvertisingActivity> reference;

        public MyHandler(AdvertisingActivity activity){
            reference = new WeakReference<AdvertisingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            MyLog.i(" handle   message -------------");

            AdvertisingActivity activity = reference.get();

            if (activity != null){
                switch (msg.what){
                    case UPDATE_TIME:
                        activity.update();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);

        ImageView mAdvertisingIv = (ImageView) findViewById(R.id.advertising_iv);

        ImageLoader.getInstance().displayImage(NetInterface.ADVERTISE_IMAGE_URL,mAdvertisingIv);

        mSkipTv = (TextView) findViewById(R.id.advertising_skip_tv);
        mSkipTv.setOnClickListener(this);

        mTimeSecond = 3;

        mHandler = new MyHandler(this);
        mHandler.sendEmptyMessageDelayed(UPDATE_TIME,1000);

    }

    /**
     * Ticks go 3 to 2 and 2 to 1, each updating the label, and 1 to 0 leaves, so the next screen
     * opens about three seconds after the first delayed message.
     */
    public void update(){

        mTimeSecond --;

        if (mTimeSecond > 0){
            mSkipTv.setText("跳过\n"+mTimeSecond+"秒");

            mHandler.sendEmptyMessageDelayed(UPDATE_TIME,1000);

        } else {
            MyLog.i("进入主界面");
            startNextActivity();
        }
    }

    private void startNextActivity(){

        // Clearing the listener and pending messages keeps a skip tap and a timer tick from both
        // starting the next screen.
        mSkipTv.setOnClickListener(null);

        mHandler.removeCallbacksAndMessages(null);

        int versionCode = AppUtils.getVersionCode(getApplicationContext());

        Intent intent;

        if (PreferencesUtils.getInt(getApplicationContext(),"new_feature") != versionCode){
            intent = new Intent(this, NewFeatureActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }

        startActivity(intent);

        // finish removes this screen, so pressing back does not return to the advertisement.
        finish();

    }

    @Override
    public void onClick(View v) {

        startNextActivity();
    }

    @Override
    protected void onDestroy() {

        MyLog.i("on destroy -----------");

        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            // Nulled after clearing so the handler is released together with the screen.
            mHandler = null;
        }

        super.onDestroy();
    }
}
