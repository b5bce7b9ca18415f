/*
 * Multi-section tag picker: each top-level SortItem becomes a titled four-column grid of its
 * children, with an extra "+添加标签" cell added last. Tapping that cell opens TagAddActivity for
 * result with request code 999 and the section id. Tapping any other cell toggles its checked
 * flag, while a shared selected count and a limit kept in AppApplication control how many can be
 * checked. When the limit is 1, checking a cell clears every other cell in every section, which
 * makes the picker single choice.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.util.ToastUtil;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.view.HangyeCategoryActivity;
import com.pelmeto.liao.module.contact.view.TagAddActivity;

public class HangyeAdapter extends BaseAdapter<SortItem> {

    public HangyeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, SortItem bean, int position) {
        holder.setText(R.id.tv_title, getDatas().get(position).getTitle());

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        HangyeSecondAdapter hangyeSecondAdapter = new HangyeSecondAdapter(mContext);
        // The section id becomes a String by concatenation and is captured as final so the click
        // listener can send it.
        final String categoryId = getDatas().get(position).getId() + "";

        hangyeSecondAdapter.setOnItemClickListener(new OnItemClickListener<SortItem>() {
            @Override
            public void onItemClick(View view, SortItem bean) {


                // The branches run in order: the add cell first, then unchecking, then single
                // choice, then the limit check, then checking. mContext must be a
                // HangyeCategoryActivity for the cast to succeed.
                if ("+添加标签".equals(bean.getItem())) {
                    ((HangyeCategoryActivity) mContext).startActivityForResult(new Intent(mContext, TagAddActivity.class)
                            .putExtra("KEY_CATEGORY", categoryId), 999);
                } else if (bean.isChecked()) {
                    bean.setChecked(false);
                    // Unchecking lowers the shared count by one, which frees a slot for the limit
                    // check below.
                    AppApplication.getInstance().setHangyeCurrentSize(AppApplication.getInstance().getHangyeCurrentSize() - 1);
                    // notifyDataSetChanged on the outer adapter rebinds every section, which
                    // rebuilds the inner adapters from the updated checked flags.
                    notifyDataSetChanged();
                } else if (AppApplication.getInstance().getHangyeMaxSize() == 1) {

                    // With a limit of 1, every child of every section is unchecked and then the
                    // tapped cell is checked; the shared count is not changed on this path.
                    for (SortItem item : getDatas()) {

                        for (SortItem sortItem : item.getChildren()) {
                            sortItem.setChecked(false);
                        }
                    }
                    bean.setChecked(true);
                    notifyDataSetChanged();
                } else if (AppApplication.getInstance().getHangyeCurrentSize() >= AppApplication.getInstance().getHangyeMaxSize()) {
                    String content = "最多只能选择" + AppApplication.getInstance().getHangyeMaxSize() + "个行业";
                    ToastUtil.showShort(mContext, content);
                } else {
                    bean.setChecked(true);
                    AppApplication.getInstance().setHangyeCurrentSize(AppApplication.getInstance().getHangyeCurrentSize() + 1);
                    notifyDataSetChanged();
                }

            }
        });
        recyclerView.setAdapter(hangyeSecondAdapter);
        hangyeSecondAdapter.addData(getDatas().get(position).getChildren());
        // The add cell goes in after the children so it is always last; click handling here and
        // text colour in HangyeSecondAdapter match it through getItem().
        hangyeSecondAdapter.addData(new SortItem("+添加标签", ""));

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_hangye;
    }

    @Override
    public int getItemViewType(SortItem sortItem, int position) {
        return 0;
    }
}
