/*
 * Shows a vertically scrolling ticker of bounty messages. The host passes the strings in with
 * setMarqueeTextView before the row binds; each bind configures the marquee view, installs a
 * callback that writes each string into the child TextView, hands over the texts and starts
 * looping. stopMarqueeView halts the marquee from the most recent bind.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.wiget.MarqueeViewNew;

import java.util.ArrayList;

/**
 * 材料大学 - 可赚取赏金
 */
public class CailiaoDaxueStudyCenterShangjinMarqueeAdapter extends BaseDelegateAdapter<Object>{

    ArrayList<String> marqueeTexts;
    /**
     * Stores the caller's list reference, which is read at the next bind, so it has to be set
     * before the row is bound.
     */
    public void setMarqueeTextView(ArrayList<String> texts){
        marqueeTexts=texts;
    }

    /**
     * Holds the view from the latest bind so stopMarqueeView can reach it; it stays null until the
     * first bind.
     */
    private MarqueeViewNew<String> marqueeView;
    public CailiaoDaxueStudyCenterShangjinMarqueeAdapter(Context context, LayoutHelper helper, int mViewType) {
        super(context, helper);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(Object bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_study_center_shangjin_marquee;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {

        //文字轮播切换效果
        marqueeView = holder.itemView.findViewById(R.id.viewSwitcher);
        marqueeView.setAnimalOritation(MarqueeViewNew.BOTTOM_TO_TOP);
        marqueeView.addView(R.layout.marquee_tv_shangjin);
        marqueeView.setUpDateViewListener(new MarqueeViewNew.UpDateViewListener<String>() {
            @Override
            public void upDataView(View child, String data) {
                TextView title = (TextView) child.findViewById(R.id.tv);
                title.setText(data);
            }
        });
        // The list is passed together with the value 4000, and looping starts right after with
        // these texts.
        marqueeView.upDataListAndView(marqueeTexts, 4000);
        marqueeView.startLooping();
    }

    //停止轮播
    public void stopMarqueeView() {
        // Before any bind the field is still null, so this call does nothing.
        if(marqueeView!=null) {
            marqueeView.stopLooping();
        }
    }
}
