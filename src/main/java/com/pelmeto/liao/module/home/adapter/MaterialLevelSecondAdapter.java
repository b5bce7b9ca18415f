/*
 * Renders a second-level material category as a titled row that holds its own three-column grid of
 * third-level categories. Each bind builds a fresh MaterialLevelThreeAdapter whose list starts
 * with a synthetic "全部" entry of id 0, followed by the category's children if there are any. A tap
 * in the inner grid is forwarded through CustomItemClickListener with both the parent category and
 * the tapped child, so the caller learns which row and which entry were picked.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.MaterialSortBean;

import java.util.ArrayList;

public class MaterialLevelSecondAdapter extends BaseAdapter<MaterialSortBean> {

    /**
     * Set by the host; while it is null, taps in the inner grid still change the checked flags but
     * are reported nowhere.
     */
    private CustomItemClickListener customItemClickListener;

    public MaterialLevelSecondAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final MaterialSortBean bean, int pos) {
        holder.setText(R.id.titleTv, bean.getCate_name());
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        // The layout manager and the inner adapter are recreated on every bind, so a newly created
        // "全部" entry starts unchecked each time the row is rebound.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        MaterialLevelThreeAdapter adapter = new MaterialLevelThreeAdapter(mContext);
        // A null or empty children list still gives the grid one entry, the "全部" item.
        if (bean.getChildren() == null || bean.getChildren().size() == 0) {
            adapter.addData(new MaterialSortBean(0, "全部"));
        } else {
            // copy so that rebinding does not insert "全部" into the bean's list again
            ArrayList<MaterialSortBean> list = new ArrayList<>(bean.getChildren());
            list.add(0, new MaterialSortBean(0, "全部"));
            adapter.addData(list);
        }
        // Captures the outer bean so that the callback can report which parent category the tapped
        // child belongs to.
        adapter.setOnItemClickListener(new OnItemClickListener<MaterialSortBean>() {
            @Override
            public void onItemClick(View view, MaterialSortBean data) {
                if (customItemClickListener != null) {
                    customItemClickListener.onItemClick(bean, data);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public int getItemViewType(MaterialSortBean data, int viewIndex) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_materia_leve_two;
    }

    /**
     * Receives the parent category first and the tapped child second; the child may be the id-0
     * "全部" entry.
     */
    public interface CustomItemClickListener {
        public void onItemClick(MaterialSortBean sort, MaterialSortBean data);
    }
}
