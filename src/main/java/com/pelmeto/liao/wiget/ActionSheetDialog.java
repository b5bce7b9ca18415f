/*
 * Builds a chained bottom sheet. builder() inflates the layout and creates the Dialog, the add
 * methods queue SheetItem records, and create() turns each record into a fixed-height, centred
 * TextView in the content LinearLayout. Each item's click handler reports its position and then
 * dismisses the dialog, as the cancel row does. The created and showTitle flags carry state from
 * the chained calls to show(), which lays out the items on demand and hides the title row unless
 * setTitle was called.
 */
package com.pelmeto.liao.wiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.common.entity.SortItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表。com.pelmeto.liao.views.ActionSheetDialog extends this one.
 * builder() must run first; items are laid out by create(), or by show() when create() was not
 * called. Listeners get the 1-based position of the tapped item.
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private boolean showTitle = false;
    /**
     * Set by create() so that show() does not lay the items out a second time.
     */
    private boolean created = false;
    private List<SheetItem> sheetItemList;
    /**
     * Source of the screen size: its width is the sheet's minimum width, and half its height caps
     * a long list.
     */
    private Display display;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheetDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Like setCancelable and setCanceledOnTouchOutside, this touches views made in builder(), so
     * it must come after builder().
     */
    public ActionSheetDialog setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem 条目名称
     * @param color   条目字体颜色，null 时为蓝色
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        // The list is created lazily, so items may be queued before builder(); only create() reads
        // it.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * One black item per SortItem, showing its title. The listener's position counts from 1, so
     * position - 1 indexes the list.
     */
    public ActionSheetDialog addSheetItems(List<SortItem> items, OnSheetItemClickListener listener) {
        if (items != null) {
            for (SortItem item : items) {
                addSheetItem(item.getTitle(), SheetItemColor.Black, listener);
            }
        }
        return this;
    }

    /**
     * Lays out the items added so far. With more than 7 items the list scrolls at half the
     * screen height.
     */
    public ActionSheetDialog create() {
        created = true;
        // Clearing first lets create() run again, for example after more items are added, without
        // duplicating rows.
        lLayout_content.removeAllViews();
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return this;
        }
        int size = sheetItemList.size();
        if (size >= 7) {
            ViewGroup.LayoutParams params = sLayout_content.getLayoutParams();
            // Nothing resets this height, so it stays for any later create() call on the same
            // dialog.
            params.height = display.getHeight() / 2;
            sLayout_content.setLayoutParams(params);
        }
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 1; i <= size; i++) {
            // A final copy of the loop counter, captured by the click handler, so each row reports
            // its own 1-based position: the third row calls onClick(3).
            final int index = i;
            SheetItem sheetItem = sheetItemList.get(i - 1);
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // A null colour falls back to Blue; each enum constant holds a hex colour string for
            // Color.parseColor.
            textView.setTextColor(Color.parseColor((sheetItem.color == null
                    ? SheetItemColor.Blue : sheetItem.color).getName()));
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(index);
                    }
                    // Dismisses even when there is no listener, so every tap on an item closes the
                    // sheet.
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(textView);
        }
        return this;
    }

    public void show() {
        if (!created) {
            create();
        }
        // The title row is hidden only here, so a title set at any point before show() stays
        // visible.
        if (!showTitle) {
            txt_title.setVisibility(View.GONE);
        }
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), Black("#333333");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
