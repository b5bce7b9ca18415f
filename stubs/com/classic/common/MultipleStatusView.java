// Stand-in for MultipleStatusView (not served by any registry): a FrameLayout whose children from
// the layout are the content. showEmpty() and showNoNetwork() hide the content behind a centred
// message ("暂无数据" / "网络异常，点击重试"); a tap on the no-network message goes to the retry
// listener. showContent() shows the content again.
package com.classic.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MultipleStatusView extends FrameLayout {

    private TextView statusView;
    private OnClickListener onRetryClickListener;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        onRetryClickListener = listener;
    }

    public void showContent() {
        showStatus(null, false);
    }

    public void showEmpty() {
        showStatus("暂无数据", false);
    }

    public void showNoNetwork() {
        showStatus("网络异常，点击重试", true);
    }

    /**
     * text null shows the content; otherwise the content is hidden behind the message.
     */
    private void showStatus(String text, boolean retry) {
        if (statusView == null) {
            statusView = new TextView(getContext());
            statusView.setGravity(Gravity.CENTER);
            statusView.setTextColor(Color.parseColor("#999999"));
            addView(statusView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != statusView) {
                child.setVisibility(text == null ? VISIBLE : GONE);
            }
        }
        statusView.setVisibility(text == null ? GONE : VISIBLE);
        statusView.setText(text);
        statusView.setOnClickListener(retry ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryClickListener != null) {
                    onRetryClickListener.onClick(v);
                }
            }
        } : null);
        statusView.setClickable(retry);
    }
}
