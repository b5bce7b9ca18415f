/*
 * Shows one voting page per material category as tabs over a ViewPager, opening on the category
 * whose id came in the intent. initData reads that id and asks the presenter for the category
 * list. bindHaocailiaoCategory then builds a fragment and a tab for each entry and jumps to the
 * matching page. mCurrentId starts as the intent id and is replaced on each page selection. The
 * share, search and apply actions all send whatever id it holds at click time.
 */
package com.pelmeto.liao.module.goodmaterials.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.module.goodmaterials.entity.GoodCaiLiao;
import com.pelmeto.liao.module.goodmaterials.presenter.HaocailiaoPresenter;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoCategoryView;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.wiget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 好材料公共的投票
 * */
public class CommonToupiaoActivity extends BaseActivity implements IHaocailiaoCategoryView {

    private CommonViewPagerFragmentAdapter mPagerAdapter;
    private HaocailiaoPresenter mHaocailiaoPresenter;
    private ViewPager mViewPager;
    /**
     * Id of the category on screen; it is 0 when the intent carries no "id".
     */
    private  int mCurrentId;
    /**
     * Null until the category list arrives. The page listener and the apply action both check it
     * before use.
     */
    private ArrayList<GoodCaiLiao> mList;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.nav_bg_color);
        setContentResId(R.layout.activity_common_toupiao);
    }

    @Override
    protected void initView() {
        findViewById(R.id.llShare).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);

        ClearEditText editText = (ClearEditText) findViewById(R.id.et_keywords);
        editText.setHint("请输入名称");
        editText.setHintTextColor(Color.parseColor("#A8A49F"));

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mList != null) {
                    // Keeps mCurrentId in step with the visible page. For example, selecting
                    // position 2 of ids [5, 8, 12] sets it to 12.
                    mCurrentId = mList.get(position).getId();
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mPagerAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.searchView).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.llShare:
                // Shares with a fixed type of 30 and the current category id.
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 30);
                params.put("id", mCurrentId);
                ShareUtils.getInstance().share(mContext, params);
                break;
            case R.id.searchView:
                Intent intent = new Intent(this, CommonToupiaoSearchActivity.class);
                intent.putExtra("id", mCurrentId);
                startActivity(intent);
                break;
            case R.id.tv_comment:
                if (mList != null) {
                    intent = new Intent(this, GoodCailiaoBaomingActivity.class);
                    // The id goes here as a String, unlike the int sent to the search screen.
                    intent.putExtra("id", "" + mCurrentId);
                    intent.putExtra("bean", mList);
                    intent.putExtra("title", "申请加入供应商");
                    // Looks up the current entry's image. If the id is not in the list,
                    // initJumpPage falls back to index 0, so the first entry's image is used.
                    intent.putExtra("imgUrl", mList.get(initJumpPage(mList, mCurrentId)).getImg_url());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        mHaocailiaoPresenter = new HaocailiaoPresenter(this, this);
        mCurrentId = getIntent().getIntExtra("id", 0);
        mHaocailiaoPresenter.getHaocailiaoCategory(mCurrentId);
    }

    /**
     * Linear search for the index of the entry with the given id, returning 0 when none matches.
     * For ids [5, 8, 12] and id 8 it returns 1.
     */
    protected int initJumpPage(ArrayList<GoodCaiLiao> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            GoodCaiLiao goodCaiLiao = list.get(i);
            if (goodCaiLiao.getId() == id) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void bindHaocailiaoCategory(ArrayList<GoodCaiLiao> list) {
        mList = list;
        if (mList != null) {
            int jumpPage = initJumpPage(mList, mCurrentId);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            for (GoodCaiLiao good : list) {
                // Each fragment gets the category's id and image url, and the category title
                // serves as its page title.
                mPagerAdapter.addFragment(CommonToupiaoFragment.create(good.getId(), good.getImg_url()), good.getTitle());
                tabLayout.addTab(tabLayout.newTab().setText(good.getTitle()));
            }
            mPagerAdapter.notifyDataSetChanged();
            // setupWithViewPager fills the tabs from the pager adapter's page titles, replacing
            // the tabs added in the loop above.
            tabLayout.setupWithViewPager(mViewPager);
            mViewPager.setCurrentItem(jumpPage);
        }
    }
}
