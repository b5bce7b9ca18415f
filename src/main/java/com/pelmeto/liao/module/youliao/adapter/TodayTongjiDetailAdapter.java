/*
 * Hosts a tab strip and an auto-height pager inside one vlayout row, and fills them with three
 * YouliaoFriendFragment pages the first time the row is bound. Each bind stores the row's
 * TabLayout and AutoHeightViewPager in fields, and ifUpdate records whether setup has run, so
 * later binds only refresh those references. updateData builds the tabs, the fragment adapter and
 * a page listener, then links the tabs to the pager.
 */
package com.pelmeto.liao.module.youliao.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.util.RxBus;

import com.alibaba.android.vlayout.LayoutHelper;
import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.youliao.view.YouliaoFriendFragment;
import com.pelmeto.liao.wiget.AutoHeightViewPager;

public class TodayTongjiDetailAdapter extends BaseDelegateAdapter<Object> {
    private FragmentManager fragmentManager;
    private TabLayout tabLayout;
    private AutoHeightViewPager viewPager;
    /**
     * False until the first bind has run updateData; after that, any further updateData call also
     * posts an UpdatePageEvent over RxBus.
     */
    private boolean ifUpdate;

    public TodayTongjiDetailAdapter(Context context, LayoutHelper layoutHelper, int viewType,FragmentManager fragmentManager) {
        super(context,layoutHelper);
        this.mViewType=viewType;
        this.fragmentManager=fragmentManager;
    }

    @Override
    public int getItemViewType(Object bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final Object bean, int position) {
        tabLayout=holder.itemView.findViewById(R.id.tabLayout);
        viewPager=holder.itemView.findViewById(R.id.viewPager);
        // The flag is set only after the call, so the first updateData still sees false and posts
        // no UpdatePageEvent.
        if (!ifUpdate) {
            updateData();
            ifUpdate=true;
        }
    }
    /**
     * Needs tabLayout and viewPager to be set by onBindHolder first, because it dereferences both.
     */
    public void updateData(){
        tabLayout.addTab(tabLayout.newTab().setText("今日活跃"));
        tabLayout.addTab(tabLayout.newTab().setText("今日注册"));
        tabLayout.addTab(tabLayout.newTab().setText("最新vip"));
        CommonViewPagerFragmentAdapter adapter=new CommonViewPagerFragmentAdapter(fragmentManager);
        adapter.addFragment(YouliaoFriendFragment.create("今日活跃",0),"今日活跃");
        adapter.addFragment(YouliaoFriendFragment.create("今日注册",0),"今日注册");
        adapter.addFragment(YouliaoFriendFragment.create("最新vip",0),"最新vip");
        //第二次不执行方法，直接刷新数据
        if (ifUpdate) {
            RxBus.getDefault().post(new UpdatePageEvent());
        }
        // A limit of 3 lets the pager keep all three pages loaded.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Asks the pager to measure and lay out again for the newly selected page.
                viewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Linking after setAdapter lets TabLayout fill its tabs from the adapter's page titles and
        // follow page changes.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_today_tongji_detail;
    }
}
