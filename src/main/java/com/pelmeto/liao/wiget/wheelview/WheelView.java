/*
 * The state is currentItem plus a drag remainder; the adapter supplies the count and the text.
 * onTouchEvent turns vertical finger travel into whole-row steps through setCurrentItem, the one
 * place that changes the item and notifies listeners. onMeasure asks for visibleItems rows of 40
 * dp, but onDraw divides whatever height the view got by visibleItems, so when the parent imposes
 * a height the drawn rows can differ from the drag step.
 */
package com.pelmeto.liao.wiget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelmeto.liao.wiget.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows the visible items around the current one, the current one in the
 * middle, and moves one item per row height dragged. Changing listeners hear every change of the
 * current item.
 */
public class WheelView extends View {

    /**
     * Used both for the height the view asks for and as the finger travel needed for one item
     * step.
     */
    private static final int ROW_HEIGHT_DP = 40;
    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    /**
     * With an even count onDraw still draws count / 2 rows on each side; for example, 4 draws rows
     * -2 to 2, five rows.
     */
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Y of the previous touch event, so each MOVE adds only its own travel.
     */
    private float lastY;
    /**
     * Finger travel not yet turned into item steps, positive when moving up; it keeps the part
     * under one row between MOVE events.
     */
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
    }

    /**
     * Shows the adapter's items from the first one.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Goes back to the first item without notifying listeners, unlike setCurrentItem.
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at index and tells the listeners; an index the adapter does not hold, or
     * the current one, changes nothing.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        // Loops over a copy, so a listener may add listeners during its callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int rowHeight() {
        return (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an EXACTLY height and caps at an AT_MOST limit; for example, 5 rows at
        // density 2 ask for 5 * 80 = 400 px.
        int height = resolveSize(rowHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                // Keeps a scrolling parent from taking over the gesture; returning true here is
                // what brings the MOVE events.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y, which adds a positive amount and moves toward later
                // items.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // The cast truncates toward zero: with an 80 px row, 170 px gives 2 rows and
                // leaves 10 px; -90 px gives -1 and leaves -10.
                int rows = (int) (dragged / rowHeight());
                if (rows != 0 && viewAdapter != null) {
                    dragged -= rows * rowHeight();
                    // Clamped to the adapter's range, so a long drag stops at the first or last
                    // item; a target equal to currentItem changes nothing.
                    int target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + rows));
                    setCurrentItem(target);
                }
                return true;
            default:
                // UP and CANCEL go to View's handling; any leftover in dragged is cleared on the
                // next DOWN.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null || visibleItems <= 0) {
            return;
        }
        // Rows come from the actual height, not from rowHeight().
        float rowHeight = getHeight() / (float) visibleItems;
        float centerY = getHeight() / 2f;
        // The two lines frame the middle row, the current item.
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
        // Centres the text on a row: ascent is negative, so with ascent -30 and descent 8 the
        // baseline is centerY - (-22 / 2) = centerY + 11.
        float baseline = centerY - (paint.descent() + paint.ascent()) / 2f;
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            // Indexes outside the array return null and are skipped, so near the ends the wheel
            // shows blank rows.
            CharSequence text = viewAdapter.getItemText(currentItem + i);
            if (text != null) {
                paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
                canvas.drawText(text.toString(), getWidth() / 2f, baseline + i * rowHeight, paint);
            }
        }
    }
}
