/*
 * Shows the benefit cards of the membership grades as an overlapping carousel, with the selected
 * card's two description texts and its list of grade entries below it. initData asks
 * VipGradePresenter for the list. bindQuanyiList then stores it, fills the pager adapter, sets the
 * texts and list for the first card, and jumps to the card whose id matches the intent's KEY_ID.
 * After that, each page selection looks up the stored beans by position to refresh the texts and
 * the list, so the pager and the beans field must hold the same entries in the same order.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.ZoomOutPageTransformer;
import com.pelmeto.liao.module.mine.adapter.QuanyiObjAdapter;
import com.pelmeto.liao.module.mine.entity.VipQuanyiDetailBean;
import com.pelmeto.liao.module.mine.presenter.VipGradePresenter;
import com.pelmeto.liao.module.mine.view.iface.IQuanyiView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.ArrayList;

public class VipQuanyiDetailActivity extends BaseActivity implements IQuanyiView {

    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private VipGradePresenter vipGradePresenter;
    /**
     * Same list the pager adapter shows, read by index in the page listener; null until the
     * presenter answers.
     */
    private ArrayList<VipQuanyiDetailBean> beans;
    private QuanyiObjAdapter adapterQuanyiObj;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.black_blue);
        setContentResId(R.layout.activity_vip_quanyi);
        setToolbarLineGone(true);
    }

    @Override
    protected void initView() {
        setTitleText("会员等级权益");
        viewPager = findViewById(R.id.viewPager);
        // A negative margin of 255 dp pulls the neighbouring pages in under the current one, so
        // the edges of several cards stay visible at once.
        viewPager.setPageMargin(-ScreenUtils.dpToPxInt(mContext, 255));
        // Keeps up to five pages on each side of the current one attached, because with the
        // overlap several neighbours are on screen together.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPageTransformer(false, new ZoomOutPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The listener can fire before any data has arrived, so it does nothing until
                // beans holds entries; position indexes the same list the adapter was given.
                if (beans != null && beans.size() > 0) {
                    ((TextView) findViewById(R.id.content1Tv)).setText(beans.get(position).getContent());
                    ((TextView) findViewById(R.id.content2Tv)).setText(beans.get(position).getContent2());
                    // Shows the grade entries that belong to the card just selected.
                    adapterQuanyiObj.changeData(beans.get(position).getList_grade());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        RecyclerView mRecyclerViewObj = findViewById(R.id.recyclerViewObj);
        mRecyclerViewObj.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerViewObj.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL
                , 1, R.color.bg_main));
        adapterQuanyiObj = new QuanyiObjAdapter(mContext);
        mRecyclerViewObj.setAdapter(adapterQuanyiObj);

    }

    @Override
    protected void initData() {
        vipGradePresenter=new VipGradePresenter(this,this);
        vipGradePresenter.getQuanyiList();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void bindQuanyiList(ArrayList<VipQuanyiDetailBean> beans) {
        if(beans==null)return;
        this.beans=beans;
        if(this.beans!=null&&this.beans.size()>0){
            // addData appends and calls notifyDataSetChanged, so the pages exist before
            // setCurrentItem below picks one.
            pagerAdapter.addData(this.beans);

            //设置介绍
            VipQuanyiDetailBean bean=this.beans.get(0);
            ((TextView)findViewById(R.id.content1Tv)).setText(bean.getContent());
            ((TextView)findViewById(R.id.content2Tv)).setText(bean.getContent2());
            //第一个权益 增加会员对象
            adapterQuanyiObj.addData(bean.getList_grade());



            //默认显示第一个，传入的id匹配时显示指定的权益
            int position=0;
            // Example: with bean ids 3, 7 and 9 and KEY_ID 7, the loop stops at i = 1. With no
            // KEY_ID extra, the default 0 matches only a bean whose id is 0; otherwise position
            // stays 0.
            for (int i = 0; i < beans.size(); i++) {
                if(beans.get(i).getId()==getIntent().getIntExtra("KEY_ID",0)){
                    position=i;
                    break;
                }
            }
            // The first card's texts and list were filled above because when position is 0 the
            // pager stays on the page it already shows, so onPageSelected is not relied on for
            // that case.
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onClickEvent(View v) {

    }


    /**
     * Builds one card view per bean, holding its logo and title, and uses that view itself as the
     * page's key object.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private ArrayList<VipQuanyiDetailBean> data;
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view as the key, so an identity check is
            // enough.
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without attaching; addView below puts it into the pager, and destroyItem
            // later removes this same view.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_quanyi_rc,null);

            VipQuanyiDetailBean bean = data.get(position);



            // The image address goes through StringUtil.addPrexUrlIfNeed before Glide loads it
            // into the card's logo.
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bean.getImg_url())).into((ImageView) view.findViewById(R.id.logoIv));
            ((TextView)view.findViewById(R.id.titleTv)).setText(bean.getTitle());


            container.addView(view);
            return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        /**
         * Appends to the list, creating it on first use; notifyDataSetChanged makes the pager
         * recount its pages through getCount.
         */
        public void addData(ArrayList<VipQuanyiDetailBean> datas) {
            if (data == null)
                data = new ArrayList<>();
            data.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
