/*
 * Runs the splash screen: init picks a fullscreen layout, initView binds the label and the image,
 * and initData asks SplashPresenter for ads, which answers through bindGuanggao. Every way out
 * leads into goNext: an empty list, a tap on the ad or the label, or the end of the countdown. The
 * hasGone flag lets goNext run only once, and it stops the timer, starts the next screen and
 * finishes this one.
 */
package com.pelmeto.liao.module.common.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.PreferencesUtils;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.presenter.SplashPresenter;
import com.pelmeto.liao.module.common.view.iface.ISplashView;
import com.pelmeto.liao.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 启动页: shows the splash ad (place 4) for its wait time, then opens the guide pages on the first
 * run and the main screen after that. Tapping the ad opens the main screen with the ad, which
 * routes to the ad's page; tapping the label skips the ad.
 */
public class SplashActivity extends BaseActivity implements ISplashView {
    private TextView timeTv;
    private ImageView imageIv;
    private Disposable mDisposable;
    /**
     * Set by the first goNext call, so a tap that arrives as the countdown completes does not
     * start the next screen twice.
     */
    private boolean hasGone;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_FULLSCREEN, R.color.transparent);
        setContentResId(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        timeTv = (TextView) findViewById(R.id.timeTv);
        imageIv = (ImageView) findViewById(R.id.imageIv);
    }

    @Override
    protected void initEvent() {
        timeTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        new SplashPresenter(this, this).getGuangao();
    }

    @Override
    public void bindGuanggao(ArrayList<BannerBean> bannerBeans) {
        // A null or empty list skips the ad at once; when there are several banners, only the
        // first is ever shown.
        if (bannerBeans == null || bannerBeans.isEmpty()) {
            goNext(null);
            return;
        }
        final BannerBean bean = bannerBeans.get(0);
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bean.getImg_url())).into(imageIv);
        imageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped banner on so MainActivity receives it; if goNext has already
                // run, hasGone makes the tap do nothing.
                goNext(bean);
            }
        });
        // With a wait_time of 3 the label reads 3, then 2, 1 and 0 at one-second steps, and goNext
        // runs right after 0. A wait_time of 0 makes take(0) complete at once.
        final int waitTime = bean.getWait_time();
        timeTv.setVisibility(View.VISIBLE);
        timeTv.setText("跳过广告 " + waitTime + " 秒");
        // One tick a second: waitTime-1 ... 0, then the next screen.
        mDisposable = Observable.interval(1, 1, TimeUnit.SECONDS).take(waitTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> timeTv.setText("跳过广告 " + (waitTime - tick - 1) + " 秒"),
                        Throwable::printStackTrace,
                        () -> goNext(null));
        // Registers the timer through the base class add, and also keeps it in mDisposable so
        // goNext can dispose of it.
        add(mDisposable);
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.timeTv) {
            goNext(null);
        }
    }

    /** Opens the guide on the first run, else the main screen (with the tapped ad, if any). */
    private void goNext(BannerBean bean) {
        if (hasGone) {
            return;
        }
        hasGone = true;
        if (mDisposable != null) {
            // Stops any pending ticks, so the label no longer updates after a tap and the
            // completion callback cannot fire.
            mDisposable.dispose();
        }
        // Reads the flag stored under KEY_LEED_PAGE_SHOWED; unless it reads true the guide opens,
        // and any tapped banner is dropped.
        if (!PreferencesUtils.getBoolean(mContext, "KEY_LEED_PAGE_SHOWED")) {
            startActivity(new Intent(mContext, LeedPageActivity.class));
        } else {
            Intent intent = new Intent(mContext, MainActivity.class);
            if (bean != null) {
                intent.putExtra(KeyConstant.KEY_BEAN, bean);
            }
            startActivity(intent);
        }
        // Finishing removes the splash screen from the back stack, so Back from the next screen
        // does not return here.
        finish();
    }
}
