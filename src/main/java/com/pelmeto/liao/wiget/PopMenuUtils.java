/*
 * Each call to showCommonRightPop builds a new vertical list of icon-and-title rows inside a
 * focusable PopupWindow. The list is measured before it is shown so the popup can be shifted to
 * line up with the anchor's right edge. Each row's click handler closes the popup and then hands
 * its title to the listener. getInstance lazily makes one shared object; it has no fields of its
 * own, so nothing carries over between menus.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 右上角弹出菜单：每行一个图标和标题，点击后关闭菜单并把标题交给 PopItemClickListener。
 */
public class PopMenuUtils {

    private static PopMenuUtils instance;

    public static PopMenuUtils getInstance() {
        if (instance == null) {
            instance = new PopMenuUtils();
        }
        return instance;
    }

    /**
     * Shows the menu below anchor, aligned to its right edge. icons[i] belongs to titles[i].
     */
    public void showCommonRightPop(Context context, View anchor, int[] icons, String[] titles,
                                   final PopItemClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#4C4C4C"));
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Rows come from titles. A null or shorter icons array just leaves some rows without an
        // icon, and extra icons are ignored.
        for (int i = 0; i < titles.length; i++) {
            final String title = titles[i];
            TextView item = new TextView(context);
            item.setText(title);
            item.setTextColor(Color.WHITE);
            item.setTextSize(15);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding * 2, padding);
            item.setCompoundDrawablePadding(padding);
            if (icons != null && i < icons.length) {
                item.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback means a listener that opens another popup
                    // does not find this one still on screen.
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onItemClick(title);
                    }
                }
            });
            content.addView(item);
        }
        // A non-null background together with outside-touchable lets taps outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // The popup has not been laid out yet, so the content is measured unconstrained to learn
        // its natural width.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The x offset is anchor width minus menu width. With a 120px anchor and a 400px menu that
        // is -280, which puts the menu's right edge on the anchor's right edge.
        popupWindow.showAsDropDown(anchor, anchor.getWidth() - content.getMeasuredWidth(), 0);
    }

    public interface PopItemClickListener {
        void onItemClick(String title);
    }
}
