/*
 * Shows a full-screen splash ad from a BannerBean passed in the intent, counts down its wait time,
 * and then opens the banner's link in CommonWebViewActivity. initView reads the bean and makes the
 * countdown text a skip button. initData either goes straight to the link when there is no bean or
 * image content, or loads the image and starts a once-per-second RxJava countdown. The skip
 * handler shares that countdown's Disposable. Both the skip tap and the countdown's completion
 * dispose the timer before calling gotoLongjiang and finish, while an error only disposes it.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 龙江广告启动页
 */
public class LongjiangSplashActivity extends BaseActivity {

    private TextView timeTv;
    /**
     * Holds the countdown subscription. It stays null until onSubscribe runs, so a skip tap before
     * that point skips the dispose.
     */
    private Disposable mDisposable;
    private BannerBean bannerBean;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_FULLSCREEN, R.color.transparent);
        setContentResId(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        // initData relies on this field, so initView has to run before initData.
        bannerBean = (BannerBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        timeTv = (TextView) findViewById(R.id.timeTv);
        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is stopped first so that onComplete cannot fire later and open the
                // web page a second time.
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
                gotoLongjiang();
                finish();
            }
        });
    }

    private void gotoLongjiang() {
        // Passes the bean's link URL and a flag that marks the page as coming from this splash.
        // bannerBean is dereferenced here.
        mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", mContext.getString(R.string.link_url)).putExtra("KEY_IS_LONGJIANG", true).putExtra("KEY_LINK_URL", bannerBean.getLink_url()).putExtra("KEY_STARTU_TRASPATENT", 0));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void initData() {
        // With no bean or no image content there is nothing to display, so the screen goes
        // straight to the link.
        if (bannerBean == null || StringUtil.isEmpty(bannerBean.getContent())) {
            gotoLongjiang();
            finish();
        } else {
            // The bean's content field is the image address, passed through
            // StringUtil.addPrexUrlIfNeed before Glide loads it into imageIv.
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bannerBean.getContent())).crossFade().into((ImageView) findViewById(R.id.imageIv));
            // interval emits 0, 1, 2… starting one second after subscription, and take keeps the
            // first wait_time ticks. The map turns each tick into the seconds remaining. For
            // example, with wait_time 3 the ticks 0, 1, 2 show 2, 1, 0, and the stream completes
            // on the third tick. With wait_time 0, take completes at once.
            Observable.interval(1, 1, TimeUnit.SECONDS).take(bannerBean.getWait_time()).map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return bannerBean.getWait_time() - aLong - 1;
                        }
                    })
                    .subscribeOn(Schedulers.io())// Schedulers.io 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                    .observeOn(AndroidSchedulers.mainThread())// 指定主线程
                    .subscribe(new Observer<Long>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                            // The subscription is stored so the skip button can cancel it, and it
                            // is also registered through the base activity's add.
                            add(mDisposable);
                            // The skip text appears only once counting starts, and it shows the
                            // full wait time until the first tick replaces it.
                            timeTv.setVisibility(View.VISIBLE);
                            timeTv.setText("跳过广告 " + bannerBean.getWait_time() + " 秒");
                        }

                        @Override
                        public void onNext(Long aLong) {
                            timeTv.setText("跳过广告 " + aLong + " 秒");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error only stops the timer. Because back is blocked, the user
                            // then leaves this screen by tapping skip.
                            if (mDisposable != null && !mDisposable.isDisposed()) {
                                mDisposable.dispose();
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Completion means all wait_time ticks have passed, so the page opens
                            // the link and closes itself.
                            if (mDisposable != null && !mDisposable.isDisposed()) {
                                mDisposable.dispose();
                            }
                            gotoLongjiang();
                            finish();
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so this screen can only be left by skipping or by waiting out the
        // countdown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
