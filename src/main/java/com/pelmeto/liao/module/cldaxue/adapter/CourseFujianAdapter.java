/*
 * Lists attachment beans with a single view type and labels each row's action by whether the file
 * already exists locally. FileUtils.checkBOMFileIfExist is asked about the bean's file path under
 * DIR_PATH, and the button reads "open directly" if it exists or "download to view" if not. Taps
 * on the button are passed with the bean to onChildViewClickLisenter, which decides what happens.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueFujianBean;
import com.pelmeto.liao.utils.FileUtils;

public class CourseFujianAdapter extends BaseDelegateAdapter<CailiaoDaxueFujianBean> {
    /**
     * Folder name passed to the existence check for every row.
     */
    private String DIR_PATH = "XuncaiWenliao_group";

    public CourseFujianAdapter(Context context) {
        super(context);

    }

    @Override
    public int getItemViewType(CailiaoDaxueFujianBean mElementData, int position) {
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final CailiaoDaxueFujianBean bean, int position) {

        holder.setText(R.id.tvFujianName, bean.getFile_name());

        if (FileUtils.checkBOMFileIfExist(DIR_PATH,bean.getFile_path())){
            holder.setText(R.id.tvRead, "直接打开");
        }else{
            holder.setText(R.id.tvRead, "下载查看");
        }



        // A tap does nothing when no child-click listener has been set.
        holder.setOnClickListener(R.id.tvRead, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onChildViewClickLisenter!=null){
                    onChildViewClickLisenter.onChildViewClick(v,bean);
                }
            }
        });

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_course_fujian;
    }
}
