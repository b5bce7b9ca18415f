/*
 * Draws a ranked list of companies on top of the base class's list and ViewHolder. Each row shows
 * its position as a two-digit rank, plus a title, a summary and a thumbnail, and the rank colour
 * sets apart the first three places.
 */
package com.pelmeto.liao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CompanyItem;
import com.pelmeto.liao.tools.IMGUtil;

import java.util.ArrayList;

public class CategoryCompanyAdapter extends BaseGoodMaterialAdapter{

    public CategoryCompanyAdapter(Activity context, ArrayList<CompanyItem> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView=mLayoutInflater.inflate(R.layout.item_goodmaterial_company,null);
            holder=new ViewHolder();
            holder.rangeTv=(TextView)convertView.findViewById(R.id.company_range_tv);
            holder.companyNameTv=(TextView)convertView.findViewById(R.id.company_name_tv);
            holder.infoTv=(TextView)convertView.findViewById(R.id.company_info_tv);
            holder.companyImageIv=(ImageView)convertView.findViewById(R.id.company_image_iv);
            convertView.setTag(holder);
        }
        holder=(ViewHolder)convertView.getTag();
        CompanyItem item=mCompanyList.get(position);
        // Default rank colour from fourth place on; positions 0, 1 and 2 each get their own
        // colour.
        int color=0xffa49486;
        if(position==0){
            color=0xffea5d50;
        }else if(position==1){
            color=0xffffa454;
        }else if(position==2){
            color=0xffe9c933;
        }
        holder.rangeTv.setTextColor(color);
        String rangeStr=(position+1)+"";
        // Pads ranks 1 to 9 with a leading zero: position 0 shows "01", while position 9 shows
        // "10" unchanged.
        if(position<9){
            rangeStr="0"+rangeStr;
        }
        holder.rangeTv.setText(rangeStr);
        holder.companyNameTv.setText(item.getTitle());
        holder.infoTv.setText(item.getZhaiyao());
        //获取缩略图片地址
        String thumbUrl= IMGUtil.getThumbImgUrl(item.getImg_url());
        ImageLoader.getInstance().displayImage(thumbUrl,holder.companyImageIv);


        return convertView;
    }
}
