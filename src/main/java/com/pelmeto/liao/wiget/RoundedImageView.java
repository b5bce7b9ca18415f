/*
 * On every draw, clips the canvas to a rounded rectangle the size of the view and then lets the
 * image draw inside it. The path and rect fields are reused on each draw instead of being
 * allocated there.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with rounded corners, each with its own radius in pixels (none by default).
 */
public class RoundedImageView extends AppCompatImageView {

    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // addRoundRect reads x,y pairs clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left. That is why bottomLeft is stored last, not in argument order.
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // save/restore confines the clip to the image's own drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
