/*
 * Shows group members as rows with avatar and name, plus two special rows whose member_id is the
 * literal "添加成员" or "删除成员"; those rows draw plus and minus icons instead of a person. Tapping a
 * special row opens the add-member or delete-member screen for result with request code 66.
 * Tapping a real member opens either a contact card or a member detail screen, depending on
 * whether the row has a user id. The group id from setGroupId goes to every screen opened here, so
 * the owner should set it before items can be tapped.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.view.ContactMemberCardActivity;
import com.pelmeto.liao.module.contact.view.GroupContactAddMemberActivity;
import com.pelmeto.liao.module.contact.view.GroupContactDelMemberActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.utils.StringUtil;

public class GroupMemberManagerNewAdapter extends BaseAdapter<GroupMemberBean> {

    /**
     * Sent as KEY_GROUP_ID to each screen opened from a tap; starts empty, so taps made before
     * setGroupId send "".
     */
    private String mGroupId = "";

    public GroupMemberManagerNewAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, GroupMemberBean bean, int position) {

        // Special rows are recognised by their member_id text, not by a separate flag. Their name
        // is set to "" so a reused holder does not keep the previous member's name.
        if ("添加成员".equals(bean.getMember_id())) {
            holder.setImageResource(R.id.iv_header, R.drawable.icon_contact_plus)
                    .setText(R.id.tv_name, "");
        } else if ("删除成员".equals(bean.getMember_id())) {
            holder.setImageResource(R.id.iv_header, R.drawable.icon_contact_minus)
                    .setText(R.id.tv_name, "");

        } else {
            // The avatar URL passes through addPrexUrlIfNeed before it is loaded.
            holder.setImageUrl(mContext, R.id.iv_header, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                    .setText(R.id.tv_name, bean.getName());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads the row again through getDatas() with the position captured
                // at bind time. mContext must be an Activity for startActivityForResult; any other
                // Context type makes the cast throw ClassCastException.
                if ("添加成员".equals(getDatas().get(position).getMember_id())) {
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, GroupContactAddMemberActivity.class)
                            .putExtra("KEY_GROUP_ID", mGroupId), 66);
                } else if ("删除成员".equals(getDatas().get(position).getMember_id())) {
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, GroupContactDelMemberActivity.class)
                            .putExtra("KEY_GROUP_ID", mGroupId), 66);
                } else {

                    // A user_id of "0" or empty counts as no linked user, so the card screen gets
                    // the row id as KEY_ID. Otherwise the detail screen gets user_id as KEY_ID and
                    // the row id as KEY_MEMBER_ID. Example: user_id "0" and id 12 open
                    // ContactMemberCardActivity with KEY_ID 12.
                    if("0".equals(getDatas().get(position).getUser_id()) || StringUtil.isEmpty(getDatas().get(position).getUser_id())){

                        mContext.startActivity(new Intent(mContext, ContactMemberCardActivity.class)
                                .putExtra("KEY_ID",getDatas().get(position).getId())
                                .putExtra("KEY_FROM_TYPE",0)
                                .putExtra("KEY_GROUP_ID",mGroupId)
                        );
                    }else{
                        mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                                .putExtra("KEY_ID", getDatas().get(position).getUser_id())
                                .putExtra("KEY_MEMBER_ID", getDatas().get(position).getId())
                                .putExtra("KEY_FROM_TYPE",0)
                                .putExtra("KEY_GROUP_ID",mGroupId)
                        );
                    }

                }
            }
        });

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_group_member_manager_new;
    }

    @Override
    public int getItemViewType(GroupMemberBean groupMemberBean, int position) {
        return 0;
    }

    public void setGroupId(String id){
        this.mGroupId = id;
    }
}
