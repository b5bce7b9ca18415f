/*
 * Describes how an ActionSheetPicker should be set up: its picker type, a level, and optional unit
 * labels. The three constructors add these values step by step. Level defaults to 0 and units to
 * null when they are not given.
 */
package com.pelmeto.liao.module.common.entity;

import com.pelmeto.liao.wiget.ActionSheetPicker;

public class Picker {
    private ActionSheetPicker.PickerType mPickerType;
    /**
     * Stays 0 when the one-argument constructor is used and setmLevel is never called.
     */
    private int mLevel;
    /**
     * Null unless the three-argument constructor or setmUnit supplies it. The array reference is
     * stored as given, not copied.
     */
    private String[] mUnit;

    //只传入类型
    public Picker(ActionSheetPicker.PickerType pickerType) {
        mPickerType = pickerType;
    }

    public Picker(ActionSheetPicker.PickerType pickerType, int level) {
        mPickerType =  pickerType;
        mLevel = level;
    }

    //是否需要单位
    public Picker(ActionSheetPicker.PickerType pickerType, int level, String[] unit) {
        mPickerType = pickerType;
        mUnit = unit;
        mLevel = level;
    }

    public ActionSheetPicker.PickerType getmPickerType() {
        return mPickerType;
    }

    public void setmPickerType(ActionSheetPicker.PickerType mPickerType) {
        this.mPickerType = mPickerType;
    }

    public int getmLevel() {
        return mLevel;
    }

    public void setmLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public String[] getmUnit() {
        return mUnit;
    }

    public void setmUnit(String[] mUnit) {
        this.mUnit = mUnit;
    }


}
