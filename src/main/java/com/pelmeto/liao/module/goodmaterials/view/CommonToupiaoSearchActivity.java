/*
 * Shows a category's banner and a searchable, paged list of its vote entries, with share, back and
 * comment actions. initData creates the presenter, requests the category detail for the banner,
 * then builds the shared parameter map and loads page 1. Refresh, load-more and every keystroke in
 * the search box change pageindex, and keyword for keystrokes, in that map and ask for the list
 * again. bindHaocailiaoList then replaces or appends rows depending on mCurrentPage. Tapping an
 * entry opens its detail screen for a result.
 */
package com.pelmeto.liao.module.goodmaterials.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.goodmaterials.adapter.CommonToupiaoAdapter;
import com.pelmeto.liao.module.goodmaterials.entity.GoodCaiLiao;
import com.pelmeto.liao.module.goodmaterials.entity.GoodTouPaio;
import com.pelmeto.liao.module.goodmaterials.presenter.HaocailiaoPresenter;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoCategoryDetailView;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoListView;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonToupiaoSearchActivity extends BaseActivity implements IHaocailiaoListView, IHaocailiaoCategoryDetailView {
    private CommonToupiaoAdapter mAdapter;
    private HashMap<String, Object> mParams;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Category id from the launching intent; it defaults to 304 when absent, and 304 also decides
     * whether the comment button is shown.
     */
    private int mCurrentId;
    private int mCurrentPage = 1;
    /**
     * Category detail from the presenter; only its image url is used, for the banner.
     */
    private GoodCaiLiao bean;
    private ImageView imageView;
    private TextView tv_toupiao;
    private HaocailiaoPresenter mHaocailiaoPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.nav_bg_color);
        setContentResId(R.layout.activity_high_school);
    }

    @Override
    protected void initView() {
        mCurrentId = getIntent().getIntExtra("id", 304);
        tv_toupiao = (TextView) findViewById(R.id.tv_toupiao);
        // Only id 304 shows the button, with text for viewing comments; any other id hides it.
        if(mCurrentId==304) {
            tv_toupiao.setText("查看精彩评论");
        }else {
            tv_toupiao.setVisibility(View.GONE);
        }
            // The listener is attached even when the button is hidden; a GONE view receives no
            // clicks.
            tv_toupiao.setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1, so the next bind clears the list.
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage + "");
                mHaocailiaoPresenter.getHaocailiaoList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more moves to the next page before asking, so the bind appends.
                mCurrentPage++;
                mParams.put("pageindex", mCurrentPage + "");
                mHaocailiaoPresenter.getHaocailiaoList(mParams);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        imageView = (ImageView) findViewById(R.id.bannerIv);
        mAdapter = new CommonToupiaoAdapter(this);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GoodTouPaio>() {
            @Override
            public void onItemClick(View view, GoodTouPaio data) {

                // Opening the detail screen needs both a non-null entry and a passing login check.
                if(data!=null&& AppApplication.getInstance().checkLogin(mContext)) {
                    Intent intent = new Intent(mContext, CommonToupiaoDetailActivity.class);
                    intent.putExtra("id", data.getId());
                    startActivityForResult(intent, 500);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        ClearEditText et_keywords = (ClearEditText) findViewById(R.id.et_keywords);
        et_keywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change resets to page 1 and sends the whole current text as keyword,
                // so results replace the list rather than append to it; the category and page size
                // stay in the map.
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage + "");
                mParams.put("keyword", s.toString());
                mHaocailiaoPresenter.getHaocailiaoList(mParams);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        mHaocailiaoPresenter = new HaocailiaoPresenter((IHaocailiaoListView) this, this);
        // The category detail is requested first, but its reply only sets the banner image, so it
        // does not hold up the list load that follows.
        mHaocailiaoPresenter.getHaocailiaoCategoryDetail(mCurrentId);
        mParams = new HashMap<>();
        mParams.put("category_id", mCurrentId);
        mParams.put("pageSize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // pageindex starts as an int; later loads store it as a string.
        mParams.put("pageindex", mCurrentPage);
        mHaocailiaoPresenter.getHaocailiaoList(mParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload here is keyed on result code 500, not the request code, so it happens only
        // when the detail screen returns that code.
        if (resultCode == 500) {
            mCurrentPage = 1;
            mParams.put("pageindex", mCurrentPage + "");
            mHaocailiaoPresenter.getHaocailiaoList(mParams);
        }
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                    // Sharing passes type 30 and the current category id to ShareUtils.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", 30);
                    params.put("id", mCurrentId);
                    ShareUtils.getInstance().share(mContext, params);
                break;
            case R.id.tv_toupiao:
                // The comment screen opens only after a passing login check, with a fixed from
                // label passed as an extra.
                if (AppApplication.getInstance().checkLogin(mContext)){
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("from", "高校投票");
                    startActivity(intent);
                }
                break;
            default:
        }
    }


    @Override
    public void getHaocailiaoCategoryDetail(GoodCaiLiao bean) {
        // A null detail leaves both the banner and bean unchanged.
        if (bean != null) {
            this.bean = bean;
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(this.bean.getImg_url())).into(imageView);
        }
    }

    @Override
    public void bindHaocailiaoList(ArrayList<GoodTouPaio> list) {
        if (list != null) {
            // Page 1 clears the rows before adding; later pages append.
            if (mCurrentPage == 1) {
                mAdapter.clear();
            }
            mAdapter.addData(list);

            // Fewer items than the page size ends paging: with a page size of 20, a reply of 12
            // items disables load-more, while 20 keeps it on.
            if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        // Spinners are finished in every case, including a null list.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
