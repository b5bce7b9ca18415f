/*
 * Poster sharing screen with a tabbed pager of poster fragments and two server-provided tips: a
 * banner that can be closed and a share-guide dialog. initData creates the presenter and requests
 * the banner tip. When a "KEY_MEETING_ID" extra is present, it also adds one poster page for that
 * meeting and hides the tab strip. Both tip requests go through getShareTip, and bindShareTip
 * decides what to show from tipType, the kind most recently requested.
 */
package com.pelmeto.liao.module.meeting.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.module.meeting.entity.PosterBean;
import com.pelmeto.liao.module.meeting.entity.TipsBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingDetailPresenter;
import com.pelmeto.liao.module.meeting.view.iface.IPosterView;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会议海报
 */

public class PosterActivity extends BaseActivity implements IPosterView {

    private TabLayout tabLayout;
    private CommonViewPagerFragmentAdapter mAdapter;
    private HashMap<String, Object> mParams;

    /**
     * Created in initData, so the tip requests depend on initData having run.
     */
    MeetingDetailPresenter meetingDetailPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_poster);
        setTitleText("海报分享");
        setRightTvText("分享指南");
    }

    @Override
    protected void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        mAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initEvent() {
        // The close icon hides the banner, and tapping the banner text opens the same text in a
        // dialog. The right toolbar text is handled in onClickEvent.
        findViewById(R.id.closeIv).setOnClickListener(this);
        findViewById(R.id.tipTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        meetingDetailPresenter = new MeetingDetailPresenter(this, this);
        mParams = new HashMap<>();
        // The banner tip is requested before any page is added.
        loadPageTip();
        // Only this path adds a page, so without the extra the pager stays empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("KEY_MEETING_ID"))) {
            // With a single page the tab strip is hidden, and notifyDataSetChanged lets the pager
            // pick up the new fragment.
            tabLayout.setVisibility(View.GONE);
            tabLayout.addTab(tabLayout.newTab().setText("会议展商代言海报"));
            mAdapter.addFragment(PosterFragment.create(null, getIntent().getStringExtra("KEY_MEETING_ID")), "会议展商代言海报");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rightTv:
                loadTipMsg();
                break;
            case R.id.tipTv:
                // Shows whatever text the banner currently holds in the tip dialog.
                showTipDialog(((TextView) v).getText().toString());
                break;
            case R.id.closeIv:
                findViewById(R.id.tipRl).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void bindPosters(ArrayList<PosterBean> list) {
    }

    /**
     * Kind of the last tip requested: 2 for the page banner, 3 for the share guide. Each request
     * overwrites it, and bindShareTip reads it when a reply arrives, so every reply is handled as
     * the latest kind requested.
     */
    private int tipType;

    private void loadTipMsg() {
        tipType = 3;
        meetingDetailPresenter.getShareTip(tipType);
    }

    private void loadPageTip() {
        tipType = 2;
        meetingDetailPresenter.getShareTip(tipType);
    }

    @Override
    public void bindShareTip(TipsBean tipsBean) {
        // An empty info string shows nothing in either branch, and the banner keeps its previous
        // visibility.
        if (tipType == 2) {
            String des = tipsBean.getInfo();
            if (!StringUtil.isEmpty(des)) {
                findViewById(R.id.tipRl).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tipTv)).setText(des);
            }
        } else if (tipType == 3) {
            String des = tipsBean.getInfo();
            if (!StringUtil.isEmpty(des)) {
                showShareDialog(des);
            }
        }
    }

    private void showShareDialog(final String msg) {
        View shareV = LayoutInflater.from(mContext).inflate(R.layout.dialog_poster, null);
        // Touching outside does not close the dialog; only the close icon dismisses it.
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(shareV);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) shareV.findViewById(R.id.titleTv)).setText("分享指南");
        ((TextView) shareV.findViewById(R.id.contentTv)).setText(msg);
        shareV.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same dialog layout as the share guide, with a tip title instead.
     */
    private void showTipDialog(final String msg) {
        View shareV = LayoutInflater.from(mContext).inflate(R.layout.dialog_poster, null);
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(shareV);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) shareV.findViewById(R.id.titleTv)).setText("温馨提示");
        ((TextView) shareV.findViewById(R.id.contentTv)).setText(msg);
        shareV.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
