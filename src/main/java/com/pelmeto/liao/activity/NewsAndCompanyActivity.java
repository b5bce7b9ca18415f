/*
 * Shows a topic screen as three swipeable pages with a matching row of tabs and a sliding
 * underline. initTitle reads the title and id extras and builds a title bar with back and share
 * actions. initView builds the pages, choosing either a five-year-plan pair or an information and
 * company pair from the type extra, and wires up the tabs. Tab clicks and page swipes both end in
 * onClick, which moves the highlight through changeItemState and the underline through
 * doUnderLineAnimation, while mSelectedItem records the highlighted tab.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.fragment.CompanyFragment;
import com.pelmeto.liao.fragment.FiveYearPlanFragment;
import com.pelmeto.liao.fragment.InformationFragment;
import com.pelmeto.liao.fragment.NewsAndCompanyHomePageFragment;
import com.pelmeto.liao.net.NetInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsAndCompanyActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    /**
     * Topic id read in initTitle and passed to all three pages; initView reads it, so initTitle
     * must run before initView.
     */
    private String mID;
    private ViewPager viewPager;
    /**
     * Tab currently highlighted; it is also the start point of the next underline animation.
     */
    private View mSelectedItem;

    private ArrayList<Fragment> fragmentList;
    private View mHomePageTabView;
    private TextView mCompanyTabView;
    private View mNewsTabView;
    private View mSlidingBar;

    /**
     * Value of the type extra that turns the second and third pages into FiveYearPlanFragment
     * instances.
     */
    public static final String TYPE_FIVE_YEAR_PLAN = "2";

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        String titleStr = getIntent().getStringExtra("title");
        mID = getIntent().getStringExtra("id");
        View mod_title_bar = getLayoutInflater().inflate(
                R.layout.title_material_detail, null, false);
        TextView title_tv = (TextView) mod_title_bar.findViewById(R.id.title_tv);
        // The shown title is the title extra followed by a fixed suffix.
        title_tv.setText(titleStr + "专题");
        RelativeLayout left_area = (RelativeLayout) mod_title_bar
                .findViewById(R.id.left_area);
        left_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports RESULT_OK before leaving through the normal back handling.
                setResult(RESULT_OK);
                onBackPressed();
            }
        });

        ImageView share_btn = (ImageView) mod_title_bar
                .findViewById(R.id.share_btn);
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pager items are zero-based, so the shared page number is one-based: on item 2
                // the value sent is "3".
                int defalutPage = viewPager.getCurrentItem() + 1;
                share(NetInterface.SHARED_URL, "20", mID,
                        ""+ defalutPage);
            }
        });

        ImageView like_btn = (ImageView) mod_title_bar
                .findViewById(R.id.like_btn);
        like_btn.setVisibility(View.GONE);
        titleBar.setContentView(mod_title_bar);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_news_company);
        String type = getIntent().getStringExtra("type");
        mHomePageTabView = findViewById(R.id.newscompany_home_btn);
        mHomePageTabView.setOnClickListener(this);
        // The home tab starts out selected to match the pager's initial item 0.
        mHomePageTabView.setSelected(true);
        mSelectedItem = mHomePageTabView;
        mNewsTabView = findViewById(R.id.newscompany_news_btn);
        mNewsTabView.setOnClickListener(this);
        mCompanyTabView = (TextView) findViewById(R.id.newscompany_company_btn);
        mCompanyTabView.setOnClickListener(this);
        mSlidingBar = findViewById(R.id.slidingbar);

        fragmentList = new ArrayList<Fragment>();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category_id", mID);
        NewsAndCompanyHomePageFragment homePageFragment = new NewsAndCompanyHomePageFragment();
        Bundle homepageData = new Bundle();
        homepageData.putString("url", NetInterface.NEWS_COMPANY_HOMEPAGE_URL);
        // The id is wrapped in a request map under category_id, which the home page fragment
        // receives together with its URL.
        homepageData.putSerializable("data", params);
        homePageFragment.setArguments(homepageData);
        fragmentList.add(homePageFragment);
        // Either branch adds exactly two fragments, so the list always holds three pages, matching
        // tab indexes 0 to 2.
        if(TYPE_FIVE_YEAR_PLAN.equals(type)) {
            // The company tab is relabelled because its page becomes the second
            // FiveYearPlanFragment.
            mCompanyTabView.setText("十二五回顾");
            FiveYearPlanFragment fiveYearPlanFragment = new FiveYearPlanFragment();
            Bundle informationData = new Bundle();
            informationData.putString("category", mID);
            // The two five-year-plan pages share the category id and differ only in the type
            // argument: 17 here and 7 for the third page.
            informationData.putInt("type", 17);
            fiveYearPlanFragment.setArguments(informationData);
            fragmentList.add(fiveYearPlanFragment);
            FiveYearPlanFragment twelveFiveFragment = new FiveYearPlanFragment();
            Bundle twelveFiveData = new Bundle();
            twelveFiveData.putString("category", mID);
            twelveFiveData.putInt("type", 7);
            twelveFiveFragment.setArguments(twelveFiveData);
            fragmentList.add(twelveFiveFragment);
        } else {
            InformationFragment informationFragment = new InformationFragment();
            Bundle informationData = new Bundle();
            informationData.putString("category", mID);
            informationFragment.setArguments(informationData);
            CompanyFragment companyFragment = new CompanyFragment();
            Bundle companyData = new Bundle();
            companyData.putString("category", mID);
            companyFragment.setArguments(companyData);
            fragmentList.add(informationFragment);
            fragmentList.add(companyFragment);
        }

        viewPager = (ViewPager) findViewById(R.id.news_company_viewpager);
        NewsCompanyPagerAdapter pagerAdapter = new NewsCompanyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to a fixed page index; the highlight changes first, then the pager
        // moves.
        switch (v.getId()) {
            case R.id.newscompany_home_btn:
                changeItemState(v);
                viewPager.setCurrentItem(0);
                break;
            case R.id.newscompany_news_btn:
                changeItemState(v); 
                viewPager.setCurrentItem(1);
                break;
            case R.id.newscompany_company_btn:
                changeItemState(v);
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    private void changeItemState(View view) {
        // Tapping the tab that is already selected does nothing, which avoids animating from a tab
        // to itself.
        if(view != mSelectedItem) {
            mSelectedItem.setSelected(false);
            view.setSelected(true);
            // Must run before mSelectedItem is updated, because the animation takes its start
            // offset from the previously selected tab.
            doUnderLineAnimation(view);
            mSelectedItem = view;
        }

    }

    private void doUnderLineAnimation(View view) {
        // Slides the bar from the old tab's left edge to the new tab's left edge, as offsets from
        // the bar's own layout position. With tabs at 0, 240 and 480 pixels, moving from home to
        // company animates from 0 to 480 over 200 ms, and fillAfter keeps the bar at 480
        // afterwards.
        TranslateAnimation animation = new TranslateAnimation(mSelectedItem
                .getLeft(), view.getLeft(), 0, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(200);
        mSlidingBar.startAnimation(animation);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // A swipe goes through onClick just like a tab tap, so the highlight and underline follow
        // the page; indexes other than 0 to 2 are ignored.
        if(i == 0) {
            onClick(mHomePageTabView);
        } else if(i == 1) {
            onClick(mNewsTabView);
        } else if(i == 2) {
            onClick(mCompanyTabView);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * Serves the prebuilt fragments from fragmentList by position; the count equals the list size,
     * which is three after initView.
     */
    private class NewsCompanyPagerAdapter extends FragmentPagerAdapter {

        public NewsCompanyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
