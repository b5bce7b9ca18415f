// Stand-in for android-spinnerwheel (not served by any registry): a wheel is a plain view that
// keeps its adapter and current item, draws the visible items around the current one, and tells
// its changing listeners when the current item changes. It does not scroll by touch.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends View {

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    private int visibleItems = 1;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Moves to the item at index; an index the adapter does not hold is ignored. */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        // The animated argument is ignored and the item changes at once, whereas the library
        // scrolls to it with an animation when animated is true.
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null || visibleItems <= 0) {
            return;
        }
        paint.setTextSize(viewAdapter.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
        float rowHeight = getHeight() / (float) visibleItems;
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            int index = currentItem + i;
            if (index >= 0 && index < viewAdapter.getItemsCount()) {
                CharSequence text = viewAdapter.getItemText(index);
                paint.setAlpha(i == 0 ? 255 : 128);
                canvas.drawText(text == null ? "" : text.toString(), getWidth() / 2f, centerY + i * rowHeight, paint);
            }
        }
    }
}
