/*
 * Binds a mixed list of registered users and companies, picking a row type from the bean's id and
 * a layout for each type. User rows show profile details, a VIP logo and a follow button. Company
 * rows show the main picture, company type, an entry-type logo image and a favourite button. Both
 * buttons report to one child-click callback along with the row's current adapter position.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.UserRegisterBean;
import com.pelmeto.liao.utils.StringUtil;

public class UserRegisterAdapter extends BaseAdapter<UserRegisterBean>{
    private final int ITEM_USER = 1;
    private final int ITEM_COMPANY = 2;
    public UserRegisterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(UserRegisterBean bean, int position) {
        // An id of 0 marks a company entry; every nonzero id, including a negative one, is treated
        // as a user.
        if(bean.getId() == 0) {
            //company
            return ITEM_COMPANY;
        }
        return ITEM_USER;
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, final UserRegisterBean bean, int position) {
        // Branches on the holder's type rather than re-reading the bean, so the binding always
        // matches the layout inflated for this holder.
        if(holder.getItemViewType() == ITEM_USER) {
            holder.setImageUrl(mContext, R.id.avatarIv, StringUtil.addPrexUrlIfNeed(bean.getAvatar()))
                    .setText(R.id.userNameTv, bean.getReal_name())
                    .setText(R.id.companyNameTv, bean.getCompany_name())
                    .setText(R.id.zhiWeiTv, bean.getZhiwei());
            if(bean.getIs_vip() == 1){
                holder.setGone(R.id.logoIv,false);
            }else {
                holder.setGone(R.id.logoIv,true);
            }
            // A followed entry gets a disabled button with the followed label. Company rows below
            // apply the same rule with the favourite wording.
            if(bean.getIs_attention() == 1) {
                holder.setEnable(R.id.guanzuTv, false);
                holder.setText(R.id.guanzuTv, "已关注");
            }else {
                holder.setEnable(R.id.guanzuTv, true);
                holder.setText(R.id.guanzuTv, "+关注");
            }
        }else {
            holder.setImageUrl(mContext, R.id.avatarIv, StringUtil.addPrexUrlIfNeed(bean.getMain_pic()))
                    .setText(R.id.companyNameTv, bean.getCompany_name())
                    .setText(R.id.companyTypeTv, bean.getCompany_type())
                    .setImageUrl(mContext, R.id.logoIv, StringUtil.addPrexUrlIfNeed(bean.getRuzhu_type_image()));
            if(bean.getIs_attention() == 1) {
                holder.setEnable(R.id.guanzuTv, false);
                holder.setText(R.id.guanzuTv, "已收藏");
            }else {
                holder.setEnable(R.id.guanzuTv, true);
                holder.setText(R.id.guanzuTv, "+收藏");
            }
        }
        holder.setOnClickListener(R.id.guanzuTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onChildViewClickLisenter != null) {
                    // The position is read at click time, not captured at bind, so it reflects
                    // later insertions and removals. It can be RecyclerView.NO_POSITION while the
                    // row is being removed.
                    onChildViewClickLisenter.onChildViewClick(view, bean, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any type other than ITEM_USER falls back to the company layout.
        if(viewType == ITEM_USER) {
            return R.layout.item_register_user;
        }
        return R.layout.item_register_company;
    }
}
