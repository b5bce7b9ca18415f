/*
 * Activity for a search screen with a query field, a list of past queries and a tabbed pager
 * holding one FullStackSearchFragment per category. A search can start from the enter key, a tap
 * on a history row, or a KEY_CONTENT intent extra at startup. doSearch appends the query to a JSON
 * string list stored in preferences under KEY_FULL_SEARCH_HISTORY, hides the history panel and
 * refreshes the current page's fragment. Swiping to another page refreshes that page with the
 * field's text. initView creates mAdapter before initTabLayout runs, which matters because
 * loadCategory can call doSearch, and doSearch updates mAdapter.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.PreferencesUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.adapter.HistoryDataAdapter;
import com.pelmeto.liao.module.home.entity.ChannelTagBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ClearEditText;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Timer;

/**.
 * 全栈模式 搜索
 */

public class FullStackSearchActivity extends BaseActivity {
    Timer timer = new Timer();
    private ClearEditText searchEt;
    private ViewPager mViewPager;
    private CommonViewPagerFragmentAdapter viewPagerAdapter;
    private TabLayout mTabLayout;
    private HistoryDataAdapter mAdapter;
    /**
     * Panel that holds the history list; it is GONE while results are shown, and onKeyDown checks
     * this to decide what back does.
     */
    private LinearLayout ll_content;
    /**
     * Request code that onActivityResult matches before reloading the history list.
     */
    private final int REFRESH_ADAPTER = 10;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_full_stack_search);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        searchEt = (ClearEditText) findViewById(R.id.searchEt);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayout.VERTICAL, 11, R.color.bg_main));
        mAdapter = new HistoryDataAdapter(mContext);
        // Tapping a row's title searches that query again, and tapping its clear icon deletes only
        // that entry.
        mAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<String>() {
            @Override
            public void onChildViewClick(View childView, String str, int position) {
                switch (childView.getId()) {
                    case R.id.titleTv:  //item点击
                        doSearch(str, false);
                        break;
                    case R.id.clearIv://删除该条历史
                        removeHistoryData(str);
                        break;
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        //初始化搜索历史
        String searchHistory = PreferencesUtils.getString(mContext, "KEY_FULL_SEARCH_HISTORY", "");
        // The empty default means no history has been saved, so the adapter keeps its initial
        // content; otherwise Gson turns the stored JSON array of strings into a list of String.
        if (!StringUtil.isEmpty(searchHistory)) {
            ArrayList<String> list = new Gson().fromJson(searchHistory, ArrayList.class);
            mAdapter.changeData(list);
        }

        //输入框文字改变
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String sContent = s.toString().trim();
                // Clearing the field brings the history panel back; typing text never hides it,
                // only doSearch does.
                if (StringUtil.isEmpty(sContent)) {
                    ll_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //ClearEditText 键盘监听
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only a key-down of enter with non-blank text searches; returning false lets the
                // field still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && !TextUtils.isEmpty(searchEt.getText().toString().trim())) {  //回车键
                    //关闭软件盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(FullStackSearchActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    doSearch(searchEt.getText().toString().trim(), true);
                }
                return false;
            }
        });
        initTabLayout();
    }

    private void initTabLayout() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPagerAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The new page is refreshed with the same trimmed query, so every category shows
                // results for one query; the cast matches the fragments added in loadCategory.
                if (viewPagerAdapter.getCount() > 0) {
                    FullStackSearchFragment fragment = (FullStackSearchFragment) viewPagerAdapter.getItem(i);
                    if (fragment != null) {
                        fragment.refresh(searchEt.getText().toString().trim());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        loadCategory();
    }

    /**
     * 执行搜索
     */
    private void doSearch(String str, boolean flag) {
        // Does nothing until loadCategory has filled the adapter. Setting the text puts the caret
        // at the end, e.g. "abc" puts it at 3; because the text is non-empty, the watcher leaves
        // the panel alone before it is hidden here.
        if (viewPagerAdapter.getCount() > 0) {
            //添加历史数据
            addHistoryData(str);
            searchEt.setText(str);
            searchEt.setSelection(str.length());
            FullStackSearchFragment fragment = (FullStackSearchFragment) viewPagerAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment != null) {
                ll_content.setVisibility(View.GONE);
                fragment.refresh(str);
            }

        }

    }

    /**
     * Reads the list, changes it and writes it back, so the store and the adapter stay in step.
     * Duplicates are skipped without reordering: with ["a","b"], adding "a" changes nothing, while
     * adding "c" gives ["a","b","c"] and a new save.
     */
    public void addHistoryData(String str) {
        String searchHistory = PreferencesUtils.getString(mContext, "KEY_FULL_SEARCH_HISTORY", "");
        ArrayList<String> list;
        if (StringUtil.isEmpty(searchHistory)) {
            list = new ArrayList<>();
        } else {
            list = new Gson().fromJson(searchHistory, ArrayList.class);
        }
        if (!list.contains(str)) {
            list.add(str);
            PreferencesUtils.putString(mContext, "KEY_FULL_SEARCH_HISTORY", new Gson().toJson(list));
            mAdapter.changeData(list);
        }
    }

    /**
     * remove(Object) drops the first equal entry; an unknown entry leaves both the store and the
     * adapter untouched.
     */
    public void removeHistoryData(String str) {
        String searchHistory = PreferencesUtils.getString(mContext, "KEY_FULL_SEARCH_HISTORY", "");
        ArrayList<String> list;
        if (StringUtil.isEmpty(searchHistory)) {
            list = new ArrayList<>();
        } else {
            list = new Gson().fromJson(searchHistory, ArrayList.class);
        }
        if (list.contains(str)) {
            list.remove(str);
            PreferencesUtils.putString(mContext, "KEY_FULL_SEARCH_HISTORY", new Gson().toJson(list));
            mAdapter.changeData(list);
        }
    }

    /**.
     * 清空历史记录
     */
    public void clearHistoryData() {
        // Stores the same empty value the readers check for, so the next add starts from a new
        // list.
        PreferencesUtils.putString(mContext, "KEY_FULL_SEARCH_HISTORY", "");
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rlBack).setOnClickListener(this);
        findViewById(R.id.clearTv).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);

    }

    //实现栏目类别的动态加载添加
    private void loadCategory() {
        // Clears earlier pages so the seven fragments below are not added on top of old ones.
        viewPagerAdapter.clear();

        ArrayList<ChannelTagBean> typeList = new ArrayList<>();
        // Each bean's number becomes its fragment's KEY_TYPE argument and its title the page
        // label; here the numbers 0 to 6 match the list positions.
        typeList.add(new ChannelTagBean(0, "\u627e\u9700\u6c42"));
        typeList.add(new ChannelTagBean(1, "\u627e\u6750\u6599"));
        typeList.add(new ChannelTagBean(2, "\u627eCMF"));
        typeList.add(new ChannelTagBean(3, "\u627e\u4f1a\u8bae"));
        typeList.add(new ChannelTagBean(4, "\u627e\u4eba"));
        typeList.add(new ChannelTagBean(5, "\u627e\u516c\u53f8"));
        typeList.add(new ChannelTagBean(6, "\u901a\u8baf\u5f55"));
        for (ChannelTagBean channelTagBean : typeList) {
            mTabLayout.addTab(mTabLayout.newTab().setText(channelTagBean.getTitle()));
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_TYPE", channelTagBean.getType());
            FullStackSearchFragment fragment = new FullStackSearchFragment();
            fragment.setArguments(bundle);
            viewPagerAdapter.addFragment(fragment, channelTagBean.getTitle());
        }
        mViewPager.setAdapter(viewPagerAdapter);
        // The limit equals the page count, so all seven fragments stay alive and keep their
        // results while the user swipes.
        mViewPager.setOffscreenPageLimit(typeList.size());
        // The tab strip follows the adapter's pages and titles, and selecting a tab moves the
        // pager.
        mTabLayout.setupWithViewPager(mViewPager);
        // KEY_FROM_TYPE chooses the starting page and defaults to the first; if it is 0,
        // onPageSelected may not fire.
        mViewPager.setCurrentItem(getIntent().getIntExtra("KEY_FROM_TYPE", 0));
        viewPagerAdapter.notifyDataSetChanged();
        String mContent = getIntent().getStringExtra(KeyConstant.KEY_CONTENT);
        // A missing extra becomes empty so no search runs; otherwise the trimmed text is searched
        // at once, after the pages exist.
        mContent = mContent == null ? "" : mContent.trim();
        if (!StringUtil.isEmpty(mContent)) {
            doSearch(mContent, true);
        }
    }

    @Override
    protected void onClickEvent(View v) {
        // clearTv wipes all history; back and cancel both close the screen with a fade animation.
        switch (v.getId()) {
            case R.id.clearTv:
                clearHistoryData();
                break;
            case R.id.rlBack:
            case R.id.tvCancel:
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While results are shown, back clears the field instead of leaving; onTextChanged then
        // shows the history panel, so a second back press reaches the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && !ll_content.isShown()) {
            searchEt.setText("");
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request-code-10 result reloads history from preferences; an empty stored value leaves
        // the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REFRESH_ADAPTER:
                    String searchHistory = PreferencesUtils.getString(mContext, "KEY_FULL_SEARCH_HISTORY", "");
                    if (!StringUtil.isEmpty(searchHistory)) {
                        ArrayList<String> list = new Gson().fromJson(searchHistory, ArrayList.class);
                        mAdapter.changeData(list);
                    }
                    break;
            }
        }
    }
}
