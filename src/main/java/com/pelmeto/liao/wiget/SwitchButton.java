/*
 * Adds nothing to SwitchCompat; both constructors only pass their arguments through, so it behaves
 * exactly the same.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 开关按钮
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
