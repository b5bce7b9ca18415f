/*
 * First-run guide screen that inflates five layouts into a ViewPager with a zoom-out page
 * transformer. Only the last page reacts to taps: it stores "KEY_LEED_PAGE_SHOWED" as true in
 * preferences, starts MainActivity and finishes. The back key is swallowed, so that tap is the
 * only way forward.
 */
package com.pelmeto.liao.module.common.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.PreferencesUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.ZoomOutPageTransformer;

import java.util.ArrayList;

public class LeedPageActivity extends BaseActivity {
    private ViewPager viewPager;
    private ArrayList<View> views;
    //引导图片资源
    private static final int[] pics = { R.layout.guid_view1,R.layout.guid_view2,
            R.layout.guid_view3,R.layout.guid_view4,R.layout.guid_view5};
    /**
     * Guards against a quick double tap starting MainActivity twice before finish() takes effect.
     */
    private boolean hasClick;

    @Override
    protected void init() {
        setToolBarResId(BaseActivity.LAYOUT_FULLSCREEN, R.color.white);
        setContentResId(R.layout.activity_leed_page);
    }

    @Override
    protected void initView() {
        views = new ArrayList<View>();
        for (int i = 0; i < pics.length; i++) {
            // Inflated without a parent, so the layout params on each page's root view are
            // ignored; the adapter attaches the views to the pager later.
            View view = LayoutInflater.from(this).inflate(pics[i], null);
            // Only the final page gets a listener; earlier pages can only be swiped.
            if(i==pics.length-1){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!hasClick){
                            hasClick = true;
                            PreferencesUtils.putBoolean(mContext, "KEY_LEED_PAGE_SHOWED",true);
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                        }
                    }
                });
            }
            views.add(view);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // The true argument draws pages in reverse order, which the transformer needs when pages
        // overlap.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without calling super, so the guide cannot be closed or skipped with
        // the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //定义适配器
    class GuideViewPagerAdapter extends PagerAdapter {
        /**
         * Holds every page view built up front. instantiateItem adds the same View instance each
         * time and destroyItem removes it, so pages are reused rather than inflated again.
         */
        private ArrayList<View> mViews;

        public GuideViewPagerAdapter(ArrayList<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key object.
            return arg0 == arg1;
        }
    }
}
