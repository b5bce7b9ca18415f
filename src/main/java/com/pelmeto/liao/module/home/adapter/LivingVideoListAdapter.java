/*
 * Binds each video of a live meeting into an item_video row of a vlayout delegate list. Each row
 * shows the file name and a duration line whose value is tinted through an HTML font tag. The
 * duration arrives as a string of seconds, and second2Time turns it into mm:ss or hh:mm:ss. The
 * view type is the base class's mViewType, because this constructor never sets it.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.text.Html;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.MeetingLivingBean;
import com.pelmeto.liao.utils.StringUtil;

import java.util.Locale;

public class LivingVideoListAdapter extends BaseDelegateAdapter<MeetingLivingBean.Videos> {

    public LivingVideoListAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }


    @Override
    public int getItemViewType(MeetingLivingBean.Videos data, int viewIndex) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, MeetingLivingBean.Videos data, int pos) {
        holder.setText(R.id.videoNameTv, data.getFile_name())
                .setText(R.id.durationTv, Html.fromHtml("时长：<font color=\"#405da7\">" + second2Time(data.getDuration()) + "</font>"));
    }

    /**
     * A blank input gives an empty string, so the label shows only its prefix. Example: "3725"
     * gives hour 1, minute 2 and second 5, which prints "01:02:05". "125" gives hour 0, which
     * prints "02:05". Locale.US keeps the digits ASCII. A non-numeric string makes Long.valueOf
     * throw NumberFormatException.
     */
    private String second2Time(String videoLength) {
        if (StringUtil.isBlank(videoLength)) {
            return "";
        }

        int video_length = (int) Long.valueOf(videoLength).longValue();
        int second = (video_length % 60);
        int minute = (video_length / 60) % 60;
        int hour = (video_length / 3600);
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_video;
    }
}
