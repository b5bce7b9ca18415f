/*
 * Backs a ViewPager with views that already exist. instantiateItem adds the stored view to the
 * pager and returns the view itself as the page key, isViewFromObject checks that key by identity,
 * and destroyItem removes the view again. Titles sit in a parallel list that is filled together
 * with the views.
 */
package com.pelmeto.liao.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of views, each with an optional tab title.
 */
public class CommonViewPagerViewAdapter extends PagerAdapter {
    private final List<View> views = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public void addView(View view) {
        // The empty title keeps views and titles aligned by index.
        addView(view, "");
    }

    public void addView(View view, String title) {
        views.add(view);
        titles.add(title);
    }

    public View getView(int position) {
        return views.get(position);
    }

    public void clear() {
        views.clear();
        titles.clear();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity test is enough because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so a page must have been detached by destroyItem before
        // the pager adds it again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Views may be replaced after clear(), so every page is rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
