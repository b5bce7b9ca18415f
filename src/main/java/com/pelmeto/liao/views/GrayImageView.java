/*
 * Image view that can show its drawables desaturated to grey: a flag set beforehand decides, on
 * each setImageDrawable call, whether a zero-saturation color filter is applied or any filter is
 * cleared.
 */
package com.pelmeto.liao.views;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GrayImageView extends ImageView {

    private boolean mIsGreyState;

    public GrayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrayImageView(Context context) {
        super(context);
    }

    /**
     * Takes effect only on the next setImageDrawable; the drawable already shown keeps its filter.
     */
    public void setIsGreyState(boolean isGreyState) {
        this.mIsGreyState = isGreyState;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            if (this.mIsGreyState) {
                // Mutating first keeps the grey filter from spreading to other drawables that
                // share this one's state.
                drawable.mutate();
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
                drawable.setColorFilter(cf);
            } else {
                drawable.setColorFilter(null);
            }
        }
        super.setImageDrawable(drawable);
    }
}
