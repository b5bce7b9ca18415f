/*
 * An event that carries the name of the class whose page should be updated, fixed at construction
 * or changed with the setter.
 */
package com.pelmeto.liao.module.common.entity;

public class UpDataPageEvent {
    private String mClassName;//需要更新的类名

    public UpDataPageEvent(String className) {
        mClassName = className;
    }

    public String getmClassName() {
        return mClassName;
    }

    public void setmClassName(String mClassName) {
        this.mClassName = mClassName;
    }
}
