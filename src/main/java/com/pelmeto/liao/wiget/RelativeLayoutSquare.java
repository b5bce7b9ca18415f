/*
 * Makes a RelativeLayout whose height always equals its measured width, and lays its children out
 * inside that square.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutSquare extends RelativeLayout {
    public RelativeLayoutSquare(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelativeLayoutSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutSquare(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures itself first with no minimum size, only to learn the width the parent offers.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // 高度与宽度相同，使布局保持正方形
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Passes the exact width as both specs, so an offered width of 400 gives a 400 by 400
        // layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
