/*
 * Binds ProfessorBean rows to item_professor. The avatar URL passes through
 * StringUtil.addPrexUrlIfNeed, then title, zhiwei and yanjiu_lingyu fill the three text views.
 * Every row reports the same view type, mViewType, which only the three-argument constructor sets.
 */
package com.pelmeto.liao.module.cmf.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cmf.entity.ProfessorBean;
import com.pelmeto.liao.utils.StringUtil;

public class ProfessorAdapter extends BaseDelegateAdapter<ProfessorBean> {

    public ProfessorAdapter(Context context) {
        super(context);
    }

    public ProfessorAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public ProfessorAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, layoutHelper);
        // mViewType is inherited; the other two constructors leave it at the base class's value.
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(ProfessorBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ProfessorBean bean, int position) {
        holder.setImageUrl(mContext, R.id.avatarIv, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.userNameTv, bean.getTitle())
                .setText(R.id.zhiWeiTv, bean.getZhiwei())
                .setText(R.id.lingyuTv, bean.getYanjiu_lingyu());

    }

    @Override
    public int getLayoutId(int type) {
        // The type is ignored, so every row inflates item_professor.
        return R.layout.item_professor;
    }
}
