/*
 * Binds the study center reward header from a CailiaoDaxueCourseShareBean. It shows the total
 * reward and a line with the number of invited friends, forwards the more link to the base
 * adapter's listener, and opens a withdrawal help dialog from the help link. The dialog is built
 * anew on each help tap and shows the bean's withdraw note. It offers a close button and a button
 * that opens CommonWebViewActivity.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseShareBean;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;

/**
 * 学习中心悬赏课程标头
 */
public class CailiaoDaxueMyStudyCenterShangjinTitleAdapter extends BaseDelegateAdapter<CailiaoDaxueCourseShareBean> {


    public CailiaoDaxueMyStudyCenterShangjinTitleAdapter(Context mContext, int mViewType) {
        super(mContext);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(CailiaoDaxueCourseShareBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final CailiaoDaxueCourseShareBean bean, int position) {
        holder.setOnClickListener(R.id.queryShangjinMore, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });

        String tipText;
        // Without reward statistics, the line falls back to zero invitations, and the reward below
        // shows 0 in the same way.
        if (bean.getReward_statistics() != null) {
            tipText = "已成功邀请 " + bean.getReward_statistics().getTotal_personal() + " 位好友";
        } else {
            tipText = "已成功邀请 0" + "位好友";
        }
        holder.setText(R.id.tvShangjin, "" + (bean.getReward_statistics() != null ? bean.getReward_statistics().getTotal_reward() : 0)).setText(R.id.tvTip, tipText);

        holder.setOnClickListener(R.id.tvHelp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tixian_help, null);
                // Touching outside does not close the dialog, as set below, so tvConfirm dismisses
                // it explicitly.
                view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.tvTixian).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the web page titled with the reward page string; the dialog is not
                        // dismissed here.
                        mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", mContext.getString(R.string.cailiao_daxue_course_shangjin_page)));
                    }
                });
                TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
                // A null or empty note shows the placeholder text instead.
                contentTv.setText(!TextUtils.isEmpty(bean.getWithdraw_note()) ? "" + bean.getWithdraw_note() : "暂无");
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(false);

                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The width is four fifths of the screen, multiplied before dividing so integer
                // math loses less: a 1080-pixel screen gives 1080 * 4 / 5 = 864. The height wraps
                // the content.
                attributes.width = ScreenUtils.getScreenWidth(mContext) * 4 / 5;
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
                dialog.show();
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_study_center_tixian_help;
    }
}
