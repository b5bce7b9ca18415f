/*
 * Runs a meeting search screen: keyword search with an optional category filter, paged results,
 * hot tags, and a keyword history stored in the local database. All search paths share one
 * parameter map. The search button, a hot label, a history row, pull-to-refresh and load-more each
 * write their keyword and page into it, then call loadList, which passes it to the presenter. The
 * presenter answers through bindSearchMeeting and getHotTag. initView must run before initData,
 * because initData fills historyAdapter and asks meetingSearchPresenter for tags. Every search
 * listener reads mParams, which only initData creates.
 */
package com.pelmeto.liao.module.meeting.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.meeting.adapter.HistorySearchAdapter;
import com.pelmeto.liao.module.meeting.adapter.MeetingAdapterNew;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.SearchHistory;
import com.pelmeto.liao.module.meeting.entity.SearchHistoryDao;
import com.pelmeto.liao.module.meeting.entity.TagBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingSearchPresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingSearchView;
import com.pelmeto.liao.utils.DBUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ClearEditText;
import com.pelmeto.liao.wiget.MultiLabelView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeetingSearchActivity extends BaseActivity implements IMeetingSearchView {

    private LinearLayout ll_content;
    private RecyclerView lv_history;
    private TextView tv_category, tv_clear, tv_search;
    private ClearEditText et_search;
    private SmartRefreshLayout smartRefresh;
    private HistorySearchAdapter historyAdapter;
    private MeetingAdapterNew mAdapter;
    /**
     * Holds the query: pagesize, pageindex, category_id and, after the first search, keyword.
     * pageindex must be stored as a String, since bindSearchMeeting casts it back to String.
     */
    private HashMap<String, Object> mParams;
    /**
     * The page index last shown on screen. It starts at 1 and is only overwritten from mParams
     * when a page of results arrives.
     */
    private int mCurrentIndex = 1;

    /**
     * Created on the first tap on the category bar, then reused for every later tap.
     */
    private PopupWindow popCategory;
    private ArrayList<SortItem> categoryList;
    private MultiLabelView labelView_hot;

    private MeetingSearchPresenter meetingSearchPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_search_meeting);
    }

    @Override
    protected void initView() {
        tv_category = findViewById(R.id.tv_category);
        tv_clear = findViewById(R.id.tv_clear);
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        smartRefresh = findViewById(R.id.smartRefresh);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes bindSearchMeeting clear the old rows instead of
                // appending to them.
                mCurrentIndex = 1;
                mParams.put("pageindex", "" + mCurrentIndex);
                loadList();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The next page goes into mParams, because loadList reads only mParams. The index
                // advances only once that page arrives.
                mParams.put("pageindex", "" + (mCurrentIndex + 1));
                loadList();
            }
        });

        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        // A separate pool keeps up to 20 recycled views of type 0 for the result list.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        // vlayout's linear helper, given 2 as the gap between rows, with a 10dp margin above the
        // block.
        LinearLayoutHelper helper = new LinearLayoutHelper(2);
        helper.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        mAdapter = new MeetingAdapterNew(mContext, helper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View view, InvestmentMeeting data) {
                if (data != null) {
                    Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                    // The detail screen receives the meeting id as a String under the key "id".
                    intent.putExtra("id", "" + data.getId());
                    startActivity(intent);
                }
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        mRecyclerView.setAdapter(delegateAdapter);

        ll_content = findViewById(R.id.ll_content);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty field shows the hot/history panel again and drops the results.
                // Typing text does not hide the panel; only a search action does.
                if (StringUtil.isEmpty(s.toString())) {
                    ll_content.setVisibility(View.VISIBLE);
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        labelView_hot = findViewById(R.id.labelView_hot);
        lv_history = findViewById(R.id.lv_history);
        lv_history.setLayoutManager(new LinearLayoutManager(this));
        labelView_hot.setCanCancle(true);
        labelView_hot.setOnLabelChangeListener(new MultiLabelView.OnLabelChangeListener() {
            @Override
            public void onLabelChange(TextView textView) {
                // Setting the text fires the TextWatcher above, but the text is not empty, so the
                // results stay. A label search keeps the chosen category and does not add to the
                // history.
                et_search.setText(textView.getText().toString());
                mCurrentIndex = 1;
                mParams.put("pageindex", "" + mCurrentIndex);
                mParams.put("keyword", textView.getText().toString());
                ll_content.setVisibility(View.GONE);
                loadList();
            }
        });
        // The list starts without data; initData loads the stored rows.
        historyAdapter = new HistorySearchAdapter(this, null, 0, "catory_meeting");
        lv_history.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // Rows carry SearchHistory objects, so the cast holds; a null row is ignored.
                SearchHistory searchHistory = (SearchHistory) data;
                if (searchHistory != null) {
                    et_search.setText(searchHistory.getKeywords());
                    mCurrentIndex = 1;
                    mParams.put("pageindex", "" + mCurrentIndex);
                    mParams.put("keyword", searchHistory.getKeywords());
                    ll_content.setVisibility(View.GONE);
                    loadList();
                }
            }
        });

        meetingSearchPresenter = new MeetingSearchPresenter(this, this);
    }

    /**
     * Sends the whole shared map, so the current category and keyword always travel with the page.
     */
    private void loadList() {
        meetingSearchPresenter.searchMeeting(mParams);
    }

    @Override
    protected void initEvent() {
        tv_search.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        findViewById(R.id.ll_category).setOnClickListener(this);
        findViewById(R.id.backIvCurrent).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The page size of 40 must match the 40 that bindSearchMeeting uses to detect the last
        // page; change both together.
        mParams = new HashMap<>();
        mParams.put("pagesize", "40");
        mParams.put("pageindex", "" + mCurrentIndex);
        // No category is set until one is picked in the popup.
        mParams.put("category_id", "");
        categoryList = (ArrayList<SortItem>) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        historyAdapter.clear();
        historyAdapter.addData(getAllHistory());
        loadHotTags();
    }

    private List<SearchHistory> getAllHistory() {
        SearchHistoryDao searchHistoryDao = DBUtils.getInstants().getSession(this).getSearchHistoryDao();
        // History rows are split by a category tag. The same literal is used in addToDB and by
        // historyAdapter, so all three must stay equal.
        List<SearchHistory> searchHistories = searchHistoryDao.queryBuilder().where(SearchHistoryDao.Properties.Category.eq("catory_meeting")).list();
        return searchHistories;
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.backIvCurrent:
                finish();
                break;
            case R.id.ll_category:
                showPopWindow(v);
                break;
            case R.id.tv_clear:
                clearDB();
                break;
            case R.id.tv_search:
                // The search runs even for empty text, but addToDB then stores nothing. The
                // history list is re-read from the database so the new keyword appears at once.
                String keywords = et_search.getText().toString();
                mCurrentIndex = 1;
                mParams.put("pageindex", "" + mCurrentIndex);
                mParams.put("keyword", keywords);
                loadList();
                ll_content.setVisibility(View.GONE);
                addToDB(keywords);
                historyAdapter.clear();
                historyAdapter.addData(getAllHistory());
                break;
        }
    }

    private void addToDB(String keywords) {
        // Empty keywords are never saved. A repeated keyword is inserted again as another row.
        if (StringUtil.isEmpty(keywords)) {
            return;
        }
        SearchHistoryDao searchHistoryDao = DBUtils.getInstants().getSession(this).getSearchHistoryDao();
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setCategory("catory_meeting");
        searchHistory.setKeywords(keywords);
        searchHistoryDao.insert(searchHistory);
    }

    private void clearDB() {
        SearchHistoryDao searchHistoryDao = DBUtils.getInstants().getSession(this).getSearchHistoryDao();
        // Deletes only this screen's rows, one key at a time, then reloads the list, which is now
        // empty.
        List<SearchHistory> histories = getAllHistory();
        for (SearchHistory searchHistory : histories) {
            searchHistoryDao.deleteByKey(searchHistory.getPrimary_id());
        }
        historyAdapter.clear();
        historyAdapter.addData(getAllHistory());
    }

    private void showPopWindow(View view) {
        // A second tap on the category bar closes an open popup instead of reopening it.
        if (popCategory != null && popCategory.isShowing()) {
            popCategory.dismiss();
        } else {
            if (popCategory == null) {
                RecyclerView recyclerView = new RecyclerView(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                CategoryAdapter popAdapter = new CategoryAdapter(this);
                popAdapter.addData(categoryList);
                recyclerView.setAdapter(popAdapter);
                popAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object data) {
                        SortItem sortItem = (SortItem) data;
                        // Picking a category only stores its id and shows its title. Nothing is
                        // reloaded; the filter takes effect on the next search, refresh or
                        // load-more.
                        popCategory.dismiss();
                        tv_category.setText(sortItem.getTitle());
                        mParams.put("category_id", sortItem.getId());
                    }
                });

                // The popup is fixed at 70dp wide and as tall as its rows.
                int width = ScreenUtils.dpToPxInt(this, 70);
                popCategory = new PopupWindow(recyclerView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The popup needs a background for setOutsideTouchable to close it when the user
                // taps outside.
                popCategory.setBackgroundDrawable(new BitmapDrawable());
                popCategory.setOutsideTouchable(true);
            }
            popCategory.showAsDropDown(view);
        }
    }

    private void loadHotTags() {
        // Uses its own map, so the tag request leaves the search state in mParams untouched.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 7);
        meetingSearchPresenter.getHotTag(params);
    }

    @Override
    public void bindSearchMeeting(ArrayList<InvestmentMeeting> meetings) {
        // The index advances only once the page arrives. On page 2, load-more writes "3"; this
        // response sets mCurrentIndex to 3 and appends. If the request fails, mCurrentIndex stays
        // 2 and the next load-more asks for "3" again.
        mCurrentIndex = Integer.parseInt((String) mParams.get("pageindex"));
        if (mCurrentIndex == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(meetings);

        // Fewer than 40 rows means the last page, so load-more is switched off. A full page of
        // exactly 40 leaves it on; if the next page is empty, that response switches it off.
        if (meetings.size() < 40) {
            smartRefresh.setEnableLoadmore(false);
        } else {
            smartRefresh.setEnableLoadmore(true);
        }
        // Either gesture may have started the request, so both indicators are ended.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

    @Override
    public void getHotTag(ArrayList<TagBean> tagBeans) {
        ArrayList<String> tags = new ArrayList<>();
        // Only the tag titles are shown; selecting a label searches by that title.
        for (TagBean tagBean : tagBeans) {
            tags.add(tagBean.getTitle());
        }
        labelView_hot.addLabels(tags);
    }

    /**
     * Ends both indicators on the presenter's loading callback as well, so a failed request does
     * not leave the spinner running.
     */
    @Override
    public void closeLoading() {
        super.closeLoading();
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

    /**
     * A single row type showing each category's title in the popup; clicks are handled by the
     * listener set in showPopWindow.
     */
    class CategoryAdapter extends BaseDelegateAdapter<SortItem> {

        public CategoryAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(SortItem item, int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_pop_meeting;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, SortItem item, int position) {
            holder.setText(R.id.tv_category, item.getTitle());
        }
    }

}
