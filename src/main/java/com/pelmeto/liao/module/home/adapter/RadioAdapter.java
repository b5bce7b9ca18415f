/*
 * Presents SortItem text as a single-choice list in item_radio rows. A tap swaps the check icon
 * and reports the tapped text to ValueChangeListener. Selection is tracked only through
 * checkedIcon, the ImageView last set to the on drawable, not in the data.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.SortItem;

public class RadioAdapter extends BaseAdapter<SortItem> {
    private ValueChangeListener valueChangeListener;
    /**
     * Holds the view itself, not a position or item; it is null until the first tap.
     */
    private ImageView checkedIcon;

    public RadioAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, final SortItem s, int pos) {
        holder.setText(R.id.tv_item, s.getItem());
        // Each bind starts the icon in the off state; only a tap turns it on.
        holder.setImageResource(R.id.iv_pic, R.drawable.umeng_update_btn_check_off_holo_light);//初始值设置
        holder.itemView.setOnClickListener(new View.OnClickListener() {//圖片選擇
            @Override
            public void onClick(View v) {
                // The reported value is read back from tv_item, so it is the text that was bound
                // from s.getItem().
                String str = ((TextView) holder.getView(R.id.tv_item)).getText().toString();//获得名称
                // Turning the previous icon off before setting this one leaves one icon on. On the
                // first tap checkedIcon is null, so nothing is reset.
                if (checkedIcon != null) {//先将之前选中的设置为未选
                    checkedIcon.setImageResource(R.drawable.umeng_update_btn_check_off_holo_light);
                }
                holder.setImageResource(R.id.iv_pic, R.drawable.umeng_update_btn_check_on_holo_light);
                //新一次的点击
                checkedIcon = (ImageView) holder.getView(R.id.iv_pic);
                if (valueChangeListener != null) {
                    valueChangeListener.changeValue(str);//回调名称
                }
            }
        });
    }

    public void setChangeListener(ValueChangeListener changeListener) {
        this.valueChangeListener = changeListener;
    }

    @Override
    public int getItemViewType(SortItem data, int viewIndex) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_radio;
    }

    public interface ValueChangeListener {
        void changeValue(String value);
    }
}
