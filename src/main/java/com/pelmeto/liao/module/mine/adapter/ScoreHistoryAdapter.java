/*
 * Shows points history rows, each with a remark, a time and a line stating how many points were
 * earned or deducted, with the number coloured.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.ScoreHistoryBean;

public class ScoreHistoryAdapter extends BaseAdapter<ScoreHistoryBean> {
    public ScoreHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_score_history;
    }

    @Override
    public int getItemViewType(ScoreHistoryBean bean, int position) {
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ScoreHistoryBean bean, int position) {
        holder.setText(R.id.tv_title,getDatas().get(position).getRemark())
                .setText(R.id.tv_time,getDatas().get(position).getAdd_time_show());
        // The sign only picks the prefix, and the absolute value is printed. A score of 0 takes
        // the else branch and shows the deduct wording with 0.
        int score = getDatas().get(position).getValue();
        SpannableString ss;
        if(score > 0){
            ss = new SpannableString("赚取" + Math.abs(score) + "积分");
        }else {
            ss = new SpannableString("扣除" + Math.abs(score) + "积分");
        }
        // The span starts at 2, just past the two-character prefix, and covers only the digits.
        // For score -35 the span runs from 2 to 4, which colours 35 and leaves the prefix and
        // suffix plain.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FC5A1B")), 2, 2 + String.valueOf(Math.abs(score)).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) holder.getView(R.id.tv_score)).setText(ss);

    }

}
