// Stand-in for android-spinnerwheel (not served by any registry): the items of a wheel, from an
// array, and the text size (sp) the wheel draws them in.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

    private final T[] items;
    private int textSize = 18;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        // An index outside the array throws here, whereas the library's adapter returns null.
        T item = items[index];
        return item == null ? null : item.toString();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }
}
