/*
 * Shared base for list adapters over CompanyItem rows. It holds the inflater, the activity and the
 * list, answers count, item and id by position, and leaves getView to subclasses, which fill the
 * shared ViewHolder. changeDataSource replaces the list, addData appends to it and setVoteStated
 * marks one item as voted, and each of them then refreshes the list.
 */
package com.pelmeto.liao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeto.liao.entity.CompanyItem;

import java.util.ArrayList;

public abstract class BaseGoodMaterialAdapter extends BaseAdapter{

    protected LayoutInflater mLayoutInflater;
    protected Activity mContext;
    protected ArrayList<CompanyItem> mCompanyList;

    public BaseGoodMaterialAdapter(Activity context,ArrayList<CompanyItem> dataList){
        this.mContext=context;
        mLayoutInflater=LayoutInflater.from(mContext);
        this.mCompanyList=dataList;
    }

    @Override
    public int getCount() {
        return mCompanyList==null?0:mCompanyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCompanyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected static class ViewHolder{
        TextView rangeTv;
        TextView companyNameTv;
        TextView infoTv;
        ImageView companyImageIv;
        TextView voteTv;
    }

    public void changeDataSource(ArrayList<CompanyItem> dataList){
        mCompanyList=dataList;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the list already held, which is the caller's own list object, so a list must
     * have been set beforehand.
     */
    public void addData(ArrayList<CompanyItem> dataList){
        mCompanyList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    /**
     * Marks only the first item whose id equals the given one: its vote becomes "1", addTpCount
     * raises its count, and the list refreshes. If nothing matches, nothing changes and there is
     * no refresh.
     */
    public void setVoteStated(String id) {
        for(CompanyItem item:mCompanyList){
            if(item.getId().equals(id)){
                item.setVote("1");
                item.addTpCount();
                this.notifyDataSetChanged();
                break;
            }
        }
    }
}
