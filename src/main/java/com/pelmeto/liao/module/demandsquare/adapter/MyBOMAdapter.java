/*
 * Lists MyBOMBean entries in item_my_bom with title and time, and labels the tvRead button by
 * whether the BOM file already exists on the device. A tap on tvRead hands the view and bean to
 * the child-view listener, which carries out the action.
 */
package com.pelmeto.liao.module.demandsquare.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.demandsquare.bean.MyBOMBean;
import com.pelmeto.liao.utils.FileUtils;

public class MyBOMAdapter extends BaseDelegateAdapter<MyBOMBean> {

    /**
     * Directory name handed to FileUtils.checkBOMFileIfExist together with the attachment URL for
     * the existence check.
     */
    private String DIR_PATH = "XuncaiWenliao_group";

    public MyBOMAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final MyBOMBean bean, int position) {
        holder.setText(R.id.tvBOMName, bean.getTitle()).
                setText(R.id.tvTime, bean.getAdd_time_str());

        // 根据BOM文件的url去查看BOM是否存在，如果存在则直接打开
        if (FileUtils.checkBOMFileIfExist(DIR_PATH,bean.getAttach_url())) {
            // The check runs on every bind, so the label changes only when the row is bound again.
            holder.setText(R.id.tvRead, "直接打开");
        } else {
            holder.setText(R.id.tvRead, "下载查看");

        }

        holder.setOnClickListener(R.id.tvRead, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });

    }

    @Override
    public int getItemViewType(MyBOMBean bean, int position) {
        // Every row uses the one layout, so the type is constant.
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_my_bom;
    }
}
