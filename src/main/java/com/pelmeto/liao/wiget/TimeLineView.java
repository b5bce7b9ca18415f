/*
 * Draws a horizontal timeline of mCount evenly spaced dots on a dashed line, with a value label
 * above and an item label below each dot, both taken from a list of SortItem. The height is fixed
 * by text and dot sizes. onSizeChanged derives the dot spacing from the width and rebuilds the dot
 * path, then reruns setData, because label positions depend on that spacing. setCurrentPosition
 * sets a 1-based progress point that decides which labels are opaque, how far a white line runs
 * and which dot is enlarged with a check mark.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.pelmeto.liao.module.common.entity.SortItem;

import java.util.ArrayList;

public class TimeLineView extends View {

    private int mCount = 7;//总个数
    /**
     * 1-based; 0 means nothing is lit, and setCurrentPosition only accepts 1 to mCount.
     */
    private int mPosition;//当前走到的位置
    private int width;
    private int height;
    private Path circlePath;
    private int dotRadiusNomal;//正常点点半径
    private int dotRadiusActive;//激活状态点点半径
    private int dotPaddingSide;//两边距离侧边距离
    private int lineWidth;//正常状态下 线段长度
    private Paint textPaint;//文字画笔
    private ArrayList<Point> textPoint;//x为上方文字起点x坐标, y为下方文字起点x坐标
    private int space;//文字与线段的距离
    private int textHeight;//文字高度
    private ArrayList<SortItem> mData;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context mContext;

    public TimeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#F58B19"));
        textPaint.setTextSize(sp2px(11));
        // ascent is negative, so the difference is the full text line height in pixels.
        textHeight = (int) (textPaint.descent() - textPaint.ascent());
        dotRadiusNomal = dpToPx(6);
        dotRadiusActive = dpToPx(10);
        dotPaddingSide = dpToPx(30);
        space = dpToPx(10);
        textPoint = new ArrayList<Point>();
        mData = new ArrayList<SortItem>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one dot diameter plus two text heights and two spacings; the width spec is
        // passed straight through as the measured width.
        int heightSize = MeasureSpec.makeMeasureSpec((dotRadiusNomal + textHeight + space) * 2,
                MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec,
                heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Gap between neighbouring dots: the width left after both side paddings and seven dot
        // diameters, shared among mCount - 1 gaps; e.g. at density 2, w = 720 gives (720 - 120 -
        // 168) / 6 = 72.
        lineWidth = (width - dotPaddingSide * 2 - dotRadiusNomal * 7 * 2) / (mCount - 1);
        circlePath = new Path();
        for (int i = 0; i < mCount; i++) {
            // Dot i is centred at side + r(2i + 1) + gap·i; with the numbers above dot 0 sits at
            // 72 and dot 6 at 648, so the last dot's right edge meets the right padding at 660.
            circlePath.addCircle(dotPaddingSide + dotRadiusNomal * (i * 2 + 1) + lineWidth * i, h / 2, dotRadiusNomal, Path.Direction.CW);
        }
        // Passes a copy because setData clears mData before adding; handing it mData itself would
        // empty the list.
        setData(new ArrayList<SortItem>(mData));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //1 画虚线
        Paint lineBounderPaint = new Paint();
        lineBounderPaint.setAntiAlias(true);
        lineBounderPaint.setStyle(Paint.Style.STROKE);
        lineBounderPaint.setStrokeWidth(1);
        lineBounderPaint.setColor(Color.parseColor("#F58B19"));
        lineBounderPaint.setAlpha(160);
        lineBounderPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 4));
        // The dashed line runs from one dot diameter inside the left padding to the same inset on
        // the right, along the vertical centre.
        canvas.drawLine(dotPaddingSide + dotRadiusNomal * 2, height / 2, width - dotPaddingSide - dotRadiusNomal * 2, height / 2, lineBounderPaint);
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.parseColor("#F58B19"));
        canvas.drawPath(circlePath, circlePaint);
        //4 绘文本
        for (int i = 0; i < mData.size(); i++) {
            // Labels for indices below mPosition, i.e. positions 1 to mPosition, are drawn opaque;
            // the rest at alpha 160.
            if (mPosition > i) {
                textPaint.setAlpha(255);
            } else {
                textPaint.setAlpha(160);
            }
            // textPoint is rebuilt together with mData in setData, so index i is valid in both
            // lists.
            canvas.drawText(mData.get(i).getValue(), textPoint.get(i).x, (height / 2) - dotRadiusNomal
                    - space, textPaint);
            canvas.drawText(mData.get(i).getItem(), textPoint.get(i).y, (height / 2) + dotRadiusNomal
                    + space / 2 + textHeight, textPaint);
        }
        if (mPosition == 0) {//没点亮
            return;
        }
        //2 画实体线
        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(Color.WHITE);
        // The solid line ends at the left edge of the current dot, one radius short of its centre.
        canvas.drawLine(dotPaddingSide + dotRadiusNomal * 2, height / 2, dotPaddingSide + dotRadiusNomal * 2 * (mPosition - 1) + lineWidth * (mPosition - 1), height / 2, linePaint);
        //3.0 画圆圈 当前点之外的
        Path circleStatePathAll = new Path();
        // Dots before the current one are filled again; the current dot is drawn separately with
        // the larger radius.
        for (int i = 0; i < mPosition - 1; i++) {
            circleStatePathAll.addCircle(dotPaddingSide + dotRadiusNomal * (i * 2 + 1) + lineWidth * i, height / 2, dotRadiusNomal, Path.Direction.CW);
        }
        circlePaint.setColor(Color.parseColor("#F58B19"));
        canvas.drawPath(circleStatePathAll, circlePaint);
        //3 画圆圈 当前的点
        canvas.drawCircle(dotPaddingSide + dotRadiusNomal * (2 * (mPosition - 1) + 1) + lineWidth * (mPosition - 1), height / 2, dotRadiusActive, circlePaint);

        Path checkPath = new Path();
        // The check mark's three points are offsets from the current dot's centre scaled by the
        // active radius; with radius 20 and integer division they are (-13, 0), (-5, +8) and (+12,
        // -6).
        checkPath.moveTo(dotPaddingSide + dotRadiusNomal * (2 * (mPosition - 1) + 1) + lineWidth * (mPosition - 1) - (dotRadiusActive * 2) / 3, height / 2);
        checkPath.lineTo(dotPaddingSide + dotRadiusNomal * (2 * (mPosition - 1) + 1) + lineWidth * (mPosition - 1) - (dotRadiusActive) / 4, height / 2 + (dotRadiusActive * 2) / 5);
        checkPath.lineTo(dotPaddingSide + dotRadiusNomal * (2 * (mPosition - 1) + 1) + lineWidth * (mPosition - 1) + (dotRadiusActive * 3) / 5, height / 2 - (dotRadiusActive) / 3);
        linePaint.setColor(Color.WHITE);
        linePaint.setDither(true);
        linePaint.setStrokeWidth(2f);
        canvas.drawPath(checkPath, linePaint);

    }

    public void setData(ArrayList<SortItem> data) {
        mData.clear();
        mData.addAll(data);
        textPoint.clear();
        for (int i = 0; i < mData.size(); i++) {
            float valueWidth = textPaint.measureText(mData.get(i).getValue());
            float titleWidth = textPaint.measureText(mData.get(i).getItem());
            // x centres the value text over its dot, shifted 4 px left; y holds the x start that
            // centres the item text under the dot.
            Point point = new Point((int) (dotPaddingSide + dotRadiusNomal * (2 * i + 1) + lineWidth * i - valueWidth / 2 - 4), (int) (dotPaddingSide + dotRadiusNomal * (2 * i + 1) + lineWidth * i - titleWidth / 2));
            textPoint.add(point);
        }
        invalidate();
    }

    public void setCurrentPosition(int position) {
        // Out-of-range values are ignored and the previous position stays.
        if (position > 0 && position <= mCount) {
            mPosition = position;
            invalidate();
        }
    }

    /**
     * dp转px
     */
    public int dpToPx(int dp) {
        // Returns -1 without a context; the result is truncated, unlike sp2px, which rounds by
        // adding 0.5.
        if (mContext == null) {
            return -1;
        } else {
            return (int) (dp * mContext.getResources().getDisplayMetrics().density);
        }
    }

    public int sp2px(float spVal) {
        return (int) (spVal * mContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
