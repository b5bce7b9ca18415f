/*
 * Shows a list of contacts, each row with an avatar, a nickname and a checkbox image that mirrors
 * the contact's own selected flag, and can hand back the ticked ones. The caller supplies the list
 * through changeDateSource, flips isHasSelected on the entries and refreshes. This adapter only
 * reads that flag, when drawing rows and in getSelectedUserList, so the selection state lives in
 * the entries themselves.
 */
package com.pelmeto.liao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.SimpleUserData;

import java.util.ArrayList;

public class AddGroupMemberAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private Activity mContext;
    /**
     * Stays null until changeDateSource is called, and getCount reports zero rows until then.
     */
    private ArrayList<SimpleUserData> mContractList;
    public AddGroupMemberAdapter(Activity context){
        this.mContext=context;
        mInflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mContractList==null?0:mContractList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContractList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_contract_selectable,null);
            holder=new ViewHolder();
            holder.stateIv=(ImageView)convertView.findViewById(R.id.item_state_iv);
            holder.headerIv=(ImageView)convertView.findViewById(R.id.item_head_iv);
            holder.nameTv=(TextView)convertView.findViewById(R.id.item_name_tv);

            convertView.setTag(holder);
        }
        // The holder is read back from the tag on both paths, so a recycled row reuses the views
        // found when it was first inflated.
        holder=(ViewHolder)convertView.getTag();
        SimpleUserData contract=mContractList.get(position);
        ImageLoader.getInstance().displayImage(contract.getPhoto(),holder.headerIv);
        holder.nameTv.setText(contract.getNick_name());
        // Both branches set the image because a recycled row may still show the previous contact's
        // state.
        if(contract.isHasSelected()){
            holder.stateIv.setImageResource(R.drawable.check_checked);
        }else{
            holder.stateIv.setImageResource(R.drawable.checkbox_normal);
        }
        return convertView;
    }

    private static class ViewHolder{
        ImageView stateIv;
        ImageView headerIv;
        TextView nameTv;
    }
    /**
     * Returns a new list of the same entry objects in display order. It walks mContractList
     * directly, so changeDateSource must have supplied a list first.
     */
    public ArrayList<SimpleUserData> getSelectedUserList(){
        ArrayList<SimpleUserData> list=new ArrayList<SimpleUserData>();
        for(SimpleUserData userData:mContractList){
            if(userData.isHasSelected()){
                list.add(userData);
            }
        }
        return list;
    }

    public void changeDateSource(ArrayList<SimpleUserData> contractList) {
        // The caller's list is kept by reference, so later changes to it appear on the next
        // refresh.
        mContractList=contractList;
        this.notifyDataSetChanged();
    }
}
