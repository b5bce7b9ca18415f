/*
 * Turns a list of strings into selectable chips and lays them out in wrapping rows. addLabels
 * creates one TextView per string, gives it the unselected style and a click handler. The handlers
 * share the selected field, so at most one chip shows the selected style at a time. onMeasure and
 * onLayout walk the children with the same row-breaking rule, so the height found in measuring is
 * the height that layout fills. The two loops must stay in step, or chips are placed outside the
 * measured area.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Labels laid out in wrapping rows. Tapping a label selects it and tells the listener; with
 * setCanCancle(true) tapping the selected label again clears the selection instead.
 */
public class MultiLabelView extends ViewGroup {

    /**
     * 10dp in pixels, computed once. It is the gap between chips and between rows, the horizontal
     * padding (half of it vertically), and 1.5 times it is the corner radius. For example, at
     * density 3 that gives a 30px gap, 15px vertical padding and a 45px radius.
     */
    private final int spacing;
    private boolean canCancle;
    /**
     * The chip now shown as selected, or null. Only the click handlers assign it.
     */
    private TextView selected;
    private OnLabelChangeListener onLabelChangeListener;

    public MultiLabelView(Context context) {
        this(context, null);
    }

    public MultiLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setCanCancle(boolean canCancle) {
        this.canCancle = canCancle;
    }

    public void setOnLabelChangeListener(OnLabelChangeListener listener) {
        onLabelChangeListener = listener;
    }

    /**
     * Appends one label per text.
     */
    public void addLabels(List<String> labels) {
        // A null list adds nothing, and so does an empty one.
        if (labels == null) {
            return;
        }
        int padH = spacing;
        int padV = spacing / 2;
        for (String label : labels) {
            final TextView textView = new TextView(getContext());
            textView.setText(label);
            textView.setTextSize(13);
            textView.setPadding(padH, padV, padH, padV);
            // Chips with the same text stay separate, because selection compares TextView identity
            // and not text.
            setSelectedStyle(textView, false);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With cancelling on, a second tap on the selected chip clears it and returns
                    // without calling the listener. With it off, the same tap falls through and
                    // the listener is called again for the same chip.
                    if (selected == textView && canCancle) {
                        setSelectedStyle(textView, false);
                        selected = null;
                        return;
                    }
                    // Restyles the old chip before marking the new one, which keeps the
                    // single-selection look.
                    if (selected != null) {
                        setSelectedStyle(selected, false);
                    }
                    selected = textView;
                    setSelectedStyle(textView, true);
                    if (onLabelChangeListener != null) {
                        onLabelChangeListener.onLabelChange(textView);
                    }
                }
            });
            addView(textView);
        }
    }

    /**
     * Each call builds a new drawable, so no two chips share a background whose colour could
     * change together.
     */
    private void setSelectedStyle(TextView textView, boolean isSelected) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(spacing * 1.5f);
        bg.setColor(isSelected ? Color.parseColor("#06BE6A") : Color.parseColor("#F2F2F2"));
        textView.setBackground(bg);
        textView.setTextColor(isSelected ? Color.WHITE : Color.parseColor("#666666"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width inside the padding. Chips are measured AT_MOST this, so a very long label wraps
        // its own text instead of running past the edge.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test keeps the first chip of a row in that row even when it is wider than
            // maxWidth, so no empty row is made. Example with maxWidth 300 and spacing 30: chips
            // of 120 and 120 share a row (0, then 150+120=270), x becomes 300, and a third chip of
            // 100 gives 400 > 300, so it starts a new row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Every chip adds its trailing gap. That gap is counted only in the fit test for the
            // next chip, never against the row's own edge.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Total rows plus the gaps between them plus vertical padding, clipped by resolveSize to
        // an exact or at-most parent limit. The width is always the full spec size, even when the
        // chips are narrower.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's walk against the final width, using the sizes stored by the last
        // measure pass.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface OnLabelChangeListener {
        void onLabelChange(TextView textView);
    }
}
