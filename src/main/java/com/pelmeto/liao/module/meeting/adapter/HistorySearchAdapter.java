/*
 * Shows saved search keywords, one row per SearchHistory, each with a clear icon. Pressing the
 * icon deletes that record from the database, reloads the records of this adapter's category and
 * replaces the adapter contents with the reloaded list.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.meeting.entity.SearchHistory;
import com.pelmeto.liao.module.meeting.entity.SearchHistoryDao;
import com.pelmeto.liao.utils.DBUtils;

import java.util.List;

/**
 * 搜索历史的适配器
 */
public class HistorySearchAdapter extends BaseDelegateAdapter<SearchHistory> {

    /**
     * Category value used to filter the reload after a deletion.
     */
    private String type;


    public HistorySearchAdapter(Context context, LayoutHelper layoutHelper, int viewType, String type) {
        super(context, layoutHelper);
        this.mViewType = viewType;
        this.type = type;
    }


    @Override
    public int getItemViewType(SearchHistory bean, int position) {
        return this.mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_search_history;
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, final SearchHistory bean, int position) {
        holder.setText(R.id.tv_history, bean.getKeywords());
        holder.getView(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole list is reloaded from storage instead of removing one row, so the rows
                // match the stored records of this category after the delete.
                SearchHistoryDao searchHistoryDao = DBUtils.getInstants().getSession(mContext).getSearchHistoryDao();
                searchHistoryDao.delete(bean);
                List<SearchHistory> datas = searchHistoryDao.queryBuilder()
                        .where(SearchHistoryDao.Properties.Category.eq(type)).list();
                // clear runs before addData so the reloaded records replace the old rows instead
                // of being appended; addData then triggers the redraw.
                clear();
                addData(datas);

            }
        });

    }
}
