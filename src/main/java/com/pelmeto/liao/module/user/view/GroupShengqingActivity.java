/*
 * Shows an application list in two tabs, unprocessed and processed, each a GroupShengqingFramgnt
 * created with index 0 or 1. Tapping the right toolbar text ("approve all") calls agreeAll on
 * MessagePresenter only when the unprocessed tab's adapter holds items. The clearMessageList view
 * callback then posts the integer 1 on the default RxBus.
 */
package com.pelmeto.liao.module.user.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.module.mine.presenter.MessagePresenter;
import com.pelmeto.liao.module.user.view.iface.IShenqingView;

public class GroupShengqingActivity extends BaseActivity implements IShenqingView {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private MessagePresenter messagePresenter;
    /**
     * Keeps the unprocessed-tab fragment, index 0, so that onClickEvent can check whether its
     * adapter has any entries.
     */
    private GroupShengqingFramgnt shengqingFramgnt;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_group_shengqing);
    }

    @Override
    protected void initView() {
        setTitleText("申请列表");
        setRightTvText("全部通过");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        shengqingFramgnt = GroupShengqingFramgnt.create(0);
        adapter.addFragment(shengqingFramgnt, "未处理");
        adapter.addFragment(GroupShengqingFramgnt.create(1), "已处理");
        viewPager.setAdapter(adapter);

        tabLayout.addTab(tabLayout.newTab().setText("未处理"));
        tabLayout.addTab(tabLayout.newTab().setText("已处理"));
        // Links the tab strip to the pager, so selecting a tab and swiping pages stay in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        messagePresenter = new MessagePresenter(this,this);

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.rightTv:
                // With an empty unprocessed list the tap does nothing and no request is sent.
                if(shengqingFramgnt.groupShengqingAdapter.getDatas().size() > 0){
                    messagePresenter.agreeAll();
                }
                break;
        }
    }


    @Override
    public void clearMessageList(String bean) {
        // The string argument is not used; only the Integer 1 is posted for subscribers on the
        // default bus.
        RxBus.getDefault().post(1);
    }

    @Override
    public void shenheResult(String o) {

    }
}
