/*
 * Shows training events in one list made of three sections (recommended, recent and past), each
 * led by a title row and fed by one of the three lists given to changeDataSource. Positions run
 * flat: title, first list, title, second list, title, third list. The section boundaries are
 * worked out from the list sizes on every call, so getCount, getItemViewType and getItem agree
 * after each changeDataSource. Event rows show images, host details, time and place, plus a live
 * overlay when the event's live status is "2".
 */
package com.pelmeto.liao.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CommunionItem;

import java.util.ArrayList;

public class CommunionListAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    /**
     * A null list counts as an empty section, but its title row is still shown.
     */
    private ArrayList<CommunionItem> mSignUpList;
    private ArrayList<CommunionItem> mOngoingList;
    private ArrayList<CommunionItem> mOverTimeList;
    /**
     * View type ids must lie between 0 and getViewTypeCount()-1, which is 2 here.
     */
    private final int TYPE_TITLE=0;
    private final int TYPE_COMMUNION=1;
    private DisplayImageOptions mOpts;
    public CommunionListAdapter(Activity context,DisplayImageOptions opts){
        mInflater=LayoutInflater.from(context);
        this.mOpts=opts;
    }

    @Override
    public int getCount() {
        return getItemSize();
    }

    private int getItemSize() {
        // There are always three title rows, so with every list null the count is 3.
        int size=3;//3个title
        if(mSignUpList!=null){
            size+=mSignUpList.size();
        }
        if(mOngoingList!=null){
            size+=mOngoingList.size();
        }
        if(mOverTimeList!=null){
            size+=mOverTimeList.size();
        }
        return size;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        //0 、1+signUpSize 、1+signUpSize+1+onGoingSize
        if(position==0 || position==getSecondTitlePosition() || position==getThirdTitlePosition()){
            return TYPE_TITLE;
        }else{
            return TYPE_COMMUNION;
        }
    }

    /**
     * Position of the second title, right after the first title and the first list: with 2 items
     * in the first list it is 3.
     */
    private int getSecondTitlePosition(){
        int position=1;
        if(mSignUpList!=null){
            position+=mSignUpList.size();
        }
        return position;
    }

    /**
     * Position of the third title, one past the second title plus the second list: with sizes 2
     * and 3 it is 3+1+3=7.
     */
    private int getThirdTitlePosition(){
        int position=getSecondTitlePosition();
        position+=1;
        if(mOngoingList!=null){
            position+=mOngoingList.size();
        }
        return position;
    }

    @Override
    public CommunionItem getItem(int position) {
        return getItemAtPosition(position);

    }

    /**
     * Maps a flat position to its list entry and returns null for title rows. With sizes 2, 3 and
     * 1 (count 9), positions 1 and 2 map to first-list indices 0 and 1. Positions 4 to 6 map to
     * second-list indices 0 to 2 through position-3-1, and position 8 maps to third-list index 0
     * through 8-7-1.
     */
    private CommunionItem getItemAtPosition(int position) {
        if(getItemViewType(position)==TYPE_COMMUNION){
             //1-signUpSize
            if (position<getSecondTitlePosition()){
                //1,signUpSize
                int index=position-1;
                return mSignUpList.get(index);
            }else if (position<getThirdTitlePosition()){
                //(1+signUpSize+1)-(1+signUpSize+onGoingSize)
                int index=position-getSecondTitlePosition()-1;
                return mOngoingList.get(index);
            }else{
                int index=position-getThirdTitlePosition()-1;
                return mOverTimeList.get(index);
            }
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType=getItemViewType(position);
        if(itemType==TYPE_TITLE){//是title类型
            // Title rows are inflated afresh on every call and carry no holder. Because views are
            // recycled per view type, convertView in the event branch below is always an event
            // row.
            convertView=mInflater.inflate(R.layout.item_meeting_title,null);
            TextView titleTv=(TextView)convertView.findViewById(R.id.meeting_title_tv);
            // The first title is the default, and the positions of the second and third titles
            // replace it.
            String title="推荐培训";
            if(position==getSecondTitlePosition()){
                title="近期培训";
            }else if(position==getThirdTitlePosition()){
                title="往期培训";
            }
            titleTv.setText(title);

        }else if(itemType==TYPE_COMMUNION){
            ItemViewHolder holder;
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.item_communion,null);
                holder=new ItemViewHolder();
                holder.headIv=(ImageView)convertView.findViewById(R.id.item_title_image);
                holder.userImageIv=(ImageView)convertView.findViewById(R.id.item_user_image);
                holder.usernameTv=(TextView)convertView.findViewById(R.id.item_username_tv);
                holder.companyTv=(TextView)convertView.findViewById(R.id.item_company_tv);
                holder.jobTv=(TextView)convertView.findViewById(R.id.item_job_tv);
                holder.issueTimeTv=(TextView)convertView.findViewById(R.id.item_time_tv);
                holder.locationTv=(TextView)convertView.findViewById(R.id.item_location_tv);

                holder.dimBgView=convertView.findViewById(R.id.item_dim_bg);
                holder.liveIv=(ImageView)convertView.findViewById(R.id.item_live_playing_iv);
                holder.liveTv=(TextView)convertView.findViewById(R.id.item_live_playing_tv);
                convertView.setTag(holder);
            }
            holder=(ItemViewHolder)convertView.getTag();
            CommunionItem item=getItemAtPosition(position);

            //设置数据
            ImageLoader.getInstance().displayImage(item.getImg_url(),holder.headIv);
            // Only the avatar uses the display options given to the constructor; the header image
            // uses the loader's defaults.
            ImageLoader.getInstance().displayImage(item.getAvatar(), holder.userImageIv,mOpts);

            holder.usernameTv.setText(item.getPx_name());
            holder.companyTv.setText(item.getCompany());
            holder.jobTv.setText(item.getZhiwei());
            holder.issueTimeTv.setText(item.getHyhy_time());
            holder.locationTv.setText(item.getHyhy_didian());
            //如果是直播中
            if ("2".equals(item.getLive_status())) {
                holder.dimBgView.setVisibility(View.VISIBLE);
                holder.liveIv.setVisibility(View.VISIBLE);
                holder.liveTv.setVisibility(View.VISIBLE);
                // The cast needs the live icon's background to be an AnimationDrawable; the
                // animation is started each time the row is bound as live.
                AnimationDrawable anim = (AnimationDrawable)holder.liveIv.getBackground();
                anim.start();
            } else {
                // Hidden explicitly because a recycled row may still carry the previous event's
                // live overlay.
                holder.dimBgView.setVisibility(View.GONE);
                holder.liveIv.setVisibility(View.GONE);
                holder.liveTv.setVisibility(View.GONE);
            }
        }



        return convertView;
    }

    private static class ItemViewHolder{
        ImageView headIv;
        ImageView userImageIv;
        TextView usernameTv;
        TextView companyTv;
        TextView jobTv;
        TextView issueTimeTv;
        TextView locationTv;
        View dimBgView;
        ImageView liveIv;
        TextView liveTv;
    }

    /**
     * Sets all three sections at once; any of them may be null and is then treated as empty.
     */
    public void changeDataSource(ArrayList<CommunionItem> signUpList,ArrayList<CommunionItem> ongoingList,ArrayList<CommunionItem> overTimeList){
        mSignUpList=signUpList;
        mOngoingList=ongoingList;
        mOverTimeList=overTimeList;
        this.notifyDataSetChanged();
    }
}
