/*
 * Decorates a RecyclerView by reserving a band after each item and painting a divider in it.
 * VERTICAL lists get the band below each item across the list's width, and HORIZONTAL lists get it
 * to the right of each item down its height. The band is painted with the theme's listDivider
 * drawable, a drawable the caller gives, or a solid colour rectangle. The colour constructor keeps
 * the theme drawable that the base constructor loaded, so the rectangle is drawn over it.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.util.ScreenUtils;

/**
 * Description：列表Divider类
 */

public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private Paint mPaint;
    /**
     * Band thickness in pixels; it stays 2 unless a later constructor sets it.
     */
    private int mDividerHeight = 2;
    private int mOrientation;
    /**
     * The single theme attribute read to fetch the default divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public RecycleViewDivider(Context context, int orientation) {
        // Any other orientation value is rejected with IllegalArgumentException before anything is
        // loaded.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.mOrientation = orientation;

        //获取默认的系统的divider
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // The band thickness follows the given drawable's own intrinsic height.
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeightDip, int colorId) {
        this(context, orientation);
        // dividerHeightDip is converted from dp to pixels for the band.
        mDividerHeight = ScreenUtils.dpToPxInt(context, dividerHeightDip);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(colorId));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //在每项底部预留出divider的位置，横向列表则在右侧
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The offset equals the band the draw methods paint, so the divider fills exactly the
            // reserved space.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //绘制divider
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The method name refers to the line's shape: a vertical list gets horizontal lines.
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * Paints a band under each attached child, including the last, starting at its bottom edge
     * plus its bottom margin. A child bottom of 300 with margin 0 and thickness 3 gives a band
     * from 300 to 303, running between the parent's left and right padding.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * Mirror of drawHorizontal for horizontal lists: the band sits right of each child and spans
     * the parent's height inside its top and bottom padding.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }


}
