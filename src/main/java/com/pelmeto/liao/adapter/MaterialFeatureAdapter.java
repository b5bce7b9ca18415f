/*
 * Lists material features as three text lines: a title, a labelled producer name and a labelled
 * remark. changeDataSource replaces the list and refreshes for any non-null list. addData appends
 * to the list and refreshes only when it adds items. Cells are recycled, with their text views
 * cached in a ViewHolder tag.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.MaterialFeature;

import java.util.ArrayList;

public class MaterialFeatureAdapter extends BaseAdapter {
    private ArrayList<MaterialFeature> mDataList;
    private LayoutInflater mInflater;

    public MaterialFeatureAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, both before any data call and after changeDataSource(null).
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_material_feature, null);
            vh = new ViewHolder();

            vh.titleTv = (TextView) convertView.findViewById(R.id.feature_title_tv);
            vh.companyTv = (TextView) convertView.findViewById(R.id.feature_company_tv);
            vh.featureTv = (TextView) convertView.findViewById(R.id.feature_content_tv);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MaterialFeature item = mDataList.get(position);
        vh.titleTv.setText(item.getTitle());
        // Fixed label prefixes are joined to the values. A null value appears as the text "null",
        // because string concatenation converts it that way.
        vh.companyTv.setText("生产企业：" + item.getCompany_name());
        vh.featureTv.setText("特性备注：" + item.getRemark());
        return convertView;
    }

    private static class ViewHolder {
        TextView titleTv;
        TextView companyTv;
        TextView featureTv;
    }

    /**
     * A null list is stored but the widget is not notified. getCount reports 0 from the next time
     * the widget asks.
     */
    public void changeDataSource(ArrayList<MaterialFeature> featureList) {
        mDataList = featureList;
        if (mDataList != null) {
            notifyDataSetChanged();
        }
    }
    
    /**
     * Creates the list on first use, then appends into it in place. For example, 10 held plus a
     * page of 10 gives 20 rows. Null or empty pages return without a refresh.
     */
    public void addData(ArrayList<MaterialFeature> featureList){
        if(mDataList==null){
            mDataList = new ArrayList<>();
        }
        if(featureList!=null&&!featureList.isEmpty()){
            mDataList.addAll(featureList);
            notifyDataSetChanged();
        }
    }
}
