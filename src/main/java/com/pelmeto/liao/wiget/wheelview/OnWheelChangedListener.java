package com.pelmeto.liao.wiget.wheelview;

/**
 * Told when the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel whose item changed
     * @param oldValue the index it left
     * @param newValue the index it shows now
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
