/*
 * Hosts the contact section: a ViewPager with a home page and a "my address books" page tied to a
 * TabLayout, a back icon that defers to the activity's back handling, and a menu icon that opens a
 * pop menu for adding a friend or creating an address book.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.wiget.PopMenuUtils;

public class ContactFragment extends BaseFragment {

    @Override
    protected int getContentResId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        //初始化Adapter
        CommonViewPagerFragmentAdapter vpAdpter = new CommonViewPagerFragmentAdapter(getChildFragmentManager());
        // The order pages are added sets their order in the pager: home first, then my address
        // books.
        vpAdpter.addFragment(new ContactHomeFragment(), "主页");
        vpAdpter.addFragment(new ContactMineFragment(), "我的通讯录");
        ViewPager mViewPager = mView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(vpAdpter);

        // setupWithViewPager rebuilds the tab list from the adapter, so the two tabs added by hand
        // below are replaced by tabs built from the adapter's pages.
        TabLayout mTabLayout = mView.findViewById(R.id.tabLayout);
        // 添加TabItem
        mTabLayout.addTab(mTabLayout.newTab().setText("主页"));
        mTabLayout.addTab(mTabLayout.newTab().setText("我的通讯录"));
        // 给TabLayout设置关联ViewPager
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initEvent() {
        mView.findViewById(R.id.backIconIv).setOnClickListener(this);
        mView.findViewById(R.id.menuIv).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    // 弹出菜单标题
    private String[] popTitles = new String[]{"添加好友", "创建通讯录"};
    // 弹出菜单图标
    private int[] popIconRes = new int[]{
            R.drawable.icon_contact_add_friend,
            R.drawable.icon_contact_create
    };

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.backIconIv:
                // Hands the back tap to the hosting activity.
                getActivity().onBackPressed();
                break;
            case R.id.menuIv:
                // Icons and titles are passed as parallel arrays, one icon per title in the same
                // order.
                PopMenuUtils.getInstance().showCommonRightPop(mContext, v, popIconRes, popTitles, popItemClickListener);
                break;
            default:
                break;
        }
    }

    /**
     * Matches on title text, so these strings must stay identical to the entries in popTitles or
     * the tap does nothing.
     */
    private PopMenuUtils.PopItemClickListener popItemClickListener = new PopMenuUtils.PopItemClickListener() {
        @Override
        public void onItemClick(String title) {
            if ("添加好友".equals(title)) {
                startActivity(new Intent(mContext, ContactAddFriendCategoryActivity.class));
            } else if ("创建通讯录".equals(title)) {
                // KEY_TYPE 0 leaves the chooser on its default top row, which sends type 2.
                startActivity(new Intent(mContext, ContactCreateTypeActivity.class).putExtra("KEY_TYPE", 0));
            }
        }
    };
}
