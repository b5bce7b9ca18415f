/*
 * Lets the user pick sponsorship types and returns the choice to the calling screen. The
 * presenter's zanZhu request delivers the options to bindZanzhu, which pre-checks any whose text
 * appears in the KEY_CONTENT string passed in and hands the list to ZanzhuAdapter. The submit
 * button returns the adapter's getZanzhu value under KEY_CONTENT with RESULT_OK and closes the
 * screen. Only bindZanzhu has a body among the IMeetingFeedbackView callbacks; the other callbacks
 * do nothing here.
 */
package com.pelmeto.liao.module.meeting.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.ShareBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.module.meeting.adapter.ZanzhuAdapter;
import com.pelmeto.liao.module.meeting.entity.ShangjingBean;
import com.pelmeto.liao.module.meeting.entity.Shangjinger;
import com.pelmeto.liao.module.meeting.entity.SignDetailBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingFeedbackPresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingFeedbackView;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;

/**
 * 赞助类
 */
public class ZanzhuActivity extends BaseActivity implements IMeetingFeedbackView {
    private ZanzhuAdapter mAdapter;
    private MeetingFeedbackPresenter meetingFeedbackPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_zanzahu);
    }

    @Override
    protected void initView() {
        setTitleText("选择赞助类型");
        // The presenter is created here, ahead of initData, where loadZanzhu uses it.
        meetingFeedbackPresenter = new MeetingFeedbackPresenter(this, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VirtualLayoutManager mLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // The shared pool keeps up to 20 spare views of view type 0.
        viewPool.setMaxRecycledViews(0, 20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(mLayoutManager, true);
        // The helper's constructor value sets a 10dp gap between items, and the two margins inset
        // the list 10dp on the left and right.
        LinearLayoutHelper helper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10f));
        helper.setMarginLeft(ScreenUtils.dpToPxInt(mContext, 10f));
        helper.setMarginRight(ScreenUtils.dpToPxInt(mContext, 10f));
        mAdapter = new ZanzhuAdapter(mContext, helper);
        delegateAdapter.addAdapter(mAdapter);

        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.submitBtn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadZanzhu();
    }

    private void loadZanzhu() {
        meetingFeedbackPresenter.zanZhu();
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.submitBtn) {
            // The result always carries whatever getZanzhu returns, even when nothing is checked.
            setResult(RESULT_OK, new Intent().putExtra(KeyConstant.KEY_CONTENT, mAdapter.getZanzhu()));
            finish();
        }
    }


    @Override
    public void bindZanzhu(ArrayList<SortItem> res) {
        // Pre-checking happens only for a non-empty list; a null or empty list skips it, and
        // addData still receives it below.
        if (res != null && res.size() > 0) {
            String keyContent = getIntent().getStringExtra(KeyConstant.KEY_CONTENT);
            if (!StringUtil.isEmpty(keyContent)) {
                for (SortItem item : res) {
                    // Matching is by substring, not exact equality: with incoming text "场地,餐饮", an
                    // item "餐饮" is checked, and so is any item whose text is part of another
                    // selected name.
                    if (keyContent.contains(item.getItem()))
                        item.setChecked(true);
                }
            }
        }
        // The adapter receives the list after pre-checking, so the restored selections show on
        // first display.
        mAdapter.addData(res);
    }

    @Override
    public void bindSignDetail(SignDetailBean signDetail) {

    }

    @Override
    public void bindShareHongbao() {

    }

    @Override
    public void bindContactGroup(ArrayList<ContactGroupBean> res) {

    }

    @Override
    public void bindMeetingShangjin(ShangjingBean res) {

    }

    @Override
    public void bindShareMsg(ShareBean shareBean) {

    }



    @Override
    public void bindMeetingShangjinRecord(ArrayList<Shangjinger> data) {

    }
}
