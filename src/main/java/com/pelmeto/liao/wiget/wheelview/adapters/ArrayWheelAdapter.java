/*
 * Wraps an array as passed in and turns any index into display text. It returns null for an
 * out-of-range index or a null entry so that WheelView leaves that row empty. The Context argument
 * is not kept.
 */
package com.pelmeto.liao.wiget.wheelview.adapters;

import android.content.Context;

/**
 * The items of a WheelView, from an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * null for an index outside the array.
     */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }
}
