/*
 * Lists group members in one of two modes fixed at construction. In DISPLAY mode a delete icon
 * opens a confirmation sheet, which reports the member id through a MangerDeleteListener. Tapping
 * the row itself opens GroupMemberDetailNewActivity. In any other mode each row shows a check
 * view, and a tap toggles the bean's is_admin between 1 and 0 and rebinds the list. The admin
 * changes stay in the beans held by the adapter.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.contact.view.ManagerManagerActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;

public class GroupMemberManagerAdapter extends BaseAdapter<GroupMemberBean> {
    public static final int DISPLAY = 1;
    public static final int MANAGER = 2;
    /**
     * Set only by the constructor. Only the value DISPLAY selects display mode; every other value,
     * including MANAGER, takes the editing branch.
     */
    private int currentType;//1,显示模式, 2 编辑管理员模式
    /**
     * Stays "0" until setGroupId is called. The value is sent as KEY_GROUP_ID when a row opens the
     * detail screen.
     */
    private String mGroupId = "0";
    private ManagerManagerActivity.MangerDeleteListener mangerDeleteListener;

    public GroupMemberManagerAdapter(Context mContext, int type) {
        super(mContext);
        this.currentType = type;
    }


    @Override
    public int getItemViewType(GroupMemberBean cdata, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {


        return R.layout.item_manager_member_manager;
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, final GroupMemberBean bean, int position) {
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bean.getImg_url())).into((ImageView) holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_name, bean.getName())
                .setText(R.id.tv_mobile, bean.getMobile())
                .setText(R.id.tv_zhiwei, bean.getCompany() + "     " + bean.getZhiwei());
        if (currentType == DISPLAY) {
            holder.getView(R.id.iv_del).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_check).setVisibility(View.GONE);
            holder.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener the delete icon does nothing, since no sheet is built.
                    if (mangerDeleteListener != null) {
                        new ActionSheetDialog(mContext).builder()
                                .setTitle("删除后该通讯录好友将不再拥有管理员权限")
                                .addSheetItem("删除管理员", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Only the member id is reported. The adapter does not
                                        // remove the row itself, so the listener's owner must
                                        // update the data.
                                        mangerDeleteListener.onDeleteTap(bean.getId());
                                    }
                                }).create().show();
                    }

                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the user id as KEY_ID and the member id as
                    // KEY_MEMBER_ID, plus from-type 0 and the current group id. mGroupId is read
                    // at tap time, so a later setGroupId call applies to later taps.
                    mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class).putExtra("KEY_ID", bean.getUser_id()).putExtra("KEY_MEMBER_ID", bean.getId()).putExtra("KEY_FROM_TYPE", 0).putExtra("KEY_GROUP_ID", mGroupId));


                }
            });
        } else {
            holder.getView(R.id.iv_del).setVisibility(View.GONE);
            holder.getView(R.id.tv_check).setVisibility(View.VISIBLE);
            // A disabled check view marks an admin. For example, is_admin 1 gives a disabled view
            // and 0 gives an enabled one.
            if (bean.getIs_admin() == 1) {
                holder.getView(R.id.tv_check).setEnabled(false);
            } else {
                holder.getView(R.id.tv_check).setEnabled(true);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping flips the bean: 1 becomes 0, and any other value becomes 1.
                    // notifyDataSetChanged then rebinds all rows, and the check view's state is
                    // recomputed from the bean.
                    if (bean.getIs_admin() == 1) {
                        holder.getView(R.id.tv_check).setEnabled(true);
                        bean.setIs_admin(0);
                    } else {
                        holder.getView(R.id.tv_check).setEnabled(false);
                        bean.setIs_admin(1);
                    }
                    notifyDataSetChanged();
                }
            });

        }

    }

    /**
     * The listener is read when the delete icon is tapped, so it can be set after the rows are
     * bound.
     */
    public void setManagerDeleteListener(ManagerManagerActivity.MangerDeleteListener mangerDeleteListener) {
        this.mangerDeleteListener = mangerDeleteListener;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }
}
