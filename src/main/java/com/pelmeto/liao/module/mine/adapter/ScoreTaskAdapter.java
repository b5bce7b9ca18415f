/*
 * Lists points tasks, each with an icon, title, reward, progress as completed/total, and a button
 * that routes to the task's target page through RouterUtil.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.TaskBean;
import com.pelmeto.liao.utils.RouterUtil;

public class ScoreTaskAdapter extends BaseAdapter<TaskBean> {
    public ScoreTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_score_task;
    }

    @Override
    public int getItemViewType(TaskBean data, int position) {
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, TaskBean data, int position) {
       holder.setImageUrl(mContext,R.id.iv_icon,getDatas().get(position).getImg_url())
               .setText(R.id.tv_title,getDatas().get(position).getTitle())
               .setText(R.id.tv_score,"奖励 "+getDatas().get(position).getPoint()+"积分");
       // The progress text is complete_count, a slash, then total_count, so 2 of 5 shows as 2/5.
       holder.setText(R.id.tv_process,getDatas().get(position).getComplete_count()+"/"+getDatas().get(position).getTotal_count());

        // A task counts as done only when the two counts match and the total is positive. At 3/3
        // the button is disabled and shows the done label, while 0/0 keeps it enabled with the go
        // label.
        if(getDatas().get(position).getComplete_count()==getDatas().get(position).getTotal_count()&&getDatas().get(position).getTotal_count()>0){
            holder.getView(R.id.tv_task).setEnabled(false);
            holder.setText(R.id.tv_task,"已完成");
        }else {
            holder.getView(R.id.tv_task).setEnabled(true);
            holder.setText(R.id.tv_task,"去完成");
        }
      // The listener is set on every bind. A disabled button does not deliver taps, so routing
      // with getJumpDic happens only for unfinished tasks.
      holder.getView(R.id.tv_task).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              RouterUtil.getInstance().doPageRouter(mContext, data.getJumpDic());
          }
      });

    }
}
