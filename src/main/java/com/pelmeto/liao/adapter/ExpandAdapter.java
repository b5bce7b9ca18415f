/*
 * Feeds an ExpandableListView with two groups of accounts: setData takes a list of lists, and the
 * outer index chooses the group. Group headers are titled from GROUP_NAMES with the child count
 * appended. Child rows reuse the friend row layout with its remove button hidden and show each
 * FocusFansAccount's nickname and avatar.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.FocusFansAccount;

import java.util.List;

/**
 * Two groups, the accounts I follow and my fans, each headed by its name and count; a child row
 * shows avatar and nickname.
 */
public class ExpandAdapter extends BaseExpandableListAdapter {
    /**
     * These names are indexed by group position, so the outer list must put follows first and fans
     * second and hold no more than two entries.
     */
    private static final String[] GROUP_NAMES = {"我的关注", "我的粉丝"};
    private LayoutInflater mInflater;
    private List<List<FocusFansAccount>> mData;

    public ExpandAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<List<FocusFansAccount>> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // With no data set yet there are no groups, so none of the other lookups run.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<FocusFansAccount> children = mData.get(groupPosition);
        // A null inner list counts as an empty group, so its header reads, for example, 我的粉丝（0）.
        return children == null ? 0 : children.size();
    }

    @Override
    public List<FocusFansAccount> getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public FocusFansAccount getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since each group starts at 0; hasStableIds is false, so
        // the list does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_focus_fans_group, null);
        }
        TextView titleTv = (TextView) convertView.findViewById(R.id.item_focus_fans_group_tv);
        // For a follows list of 3 this builds 我的关注（3）, with full-width parentheses around the
        // count.
        titleTv.setText(GROUP_NAMES[groupPosition] + "（" + getChildrenCount(groupPosition) + "）");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_friend_contract, null);
            // The button is hidden only when the row is first inflated; recycled rows come from
            // this same method, so they already have it hidden.
            convertView.findViewById(R.id.item_member_remove_btn).setVisibility(View.GONE);
        }
        ImageView imageIv = (ImageView) convertView.findViewById(R.id.item_member_image_iv);
        TextView titleTv = (TextView) convertView.findViewById(R.id.item_member_name_tv);
        FocusFansAccount item = getChild(groupPosition, childPosition);
        titleTv.setText(item.getUser_nick());
        ImageLoader.getInstance().displayImage(item.getPhoto(), imageIv);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child click events for the account rows.
        return true;
    }
}
