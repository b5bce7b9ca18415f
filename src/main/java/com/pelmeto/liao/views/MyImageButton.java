/*
 * Image button that can draw a text label centered over itself in a fixed color at 15 sp, taken
 * from the XML text attribute or from setText; assigning any non-null drawable blanks the label,
 * so text and image do not overlap.
 */
package com.pelmeto.liao.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.pelmeto.liao.R;
import com.pelmeto.liao.tools.ScreenUtils;

public class MyImageButton extends ImageButton{
    private String text;
    private final float textSize = 15;
    private float paintSize;
    private Paint paint;
    public MyImageButton(Context context) {
        super(context);
        initPaint();
    }

    public MyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the text attribute is read; the paint is set up here, as in the context-only
        // constructor.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MyImageButton);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.MyImageButton_text:
                    text = a.getString(attr);
                    break;
            }
        }
        a.recycle();
        initPaint();
    }

    private void initPaint(){
        // Converted once at setup, so the pixel size follows the screen density at construction
        // time.
        paintSize = ScreenUtils.spToPx(getContext(),textSize);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffb98d88);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(paintSize);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if(drawable != null){
            // A null drawable leaves the label as it was.
            text = "";
        }
    }

    public void setText(String text){
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!TextUtils.isEmpty(text)){
            float x = getWidth() / 2.0F;
            // The baseline sits half the text size below the center, which roughly centers the
            // glyphs: a height of 100 px and a size of 40 px give y = 70.
            float y = (getHeight() + paintSize) / 2.0F;
            canvas.drawText(text,x,y,paint);
        }
    }
}
