/*
 * Keeps the zoom in two matrices. base is the fitted image matrix, captured the first time the
 * zoom rises above 1x. matrix collects the scale and pan applied after it. scale tracks the total
 * zoom so pinches can be clamped. At 1x the matrix is reset and the view returns to FIT_CENTER, so
 * the next zoom captures base again. Every touch goes to both detectors.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image viewer: pinch to zoom (1x to 4x around the fingers), drag to move a zoomed image,
 * double tap to switch between 1x and 2x, single tap reported to OnSigleTapListener.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final Matrix base = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnSigleTapListener onSigleTapListener;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The total is clamped to 1..4 and only the ratio is applied. For example, scale 3
                // with a factor of 2 aims for 6, is capped at 4, and applies 4/3.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                zoom(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSigleTapListener != null) {
                    onSigleTapListener.onSigleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From any zoom above 1x this returns to 1x; from 1x it goes to 2x around the tap
                // point. For example, scale 3 gives a factor of 1/3.
                zoom((scale > 1f ? 1f : 2f) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning works only when zoomed. The distances are finger travel from the last
                // event, so they are negated to move the image with the finger.
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    private void zoom(float factor, float focusX, float focusY) {
        scale *= factor;
        matrix.postScale(factor, factor, focusX, focusY);
        // Reaching 1x also discards any pan, which re-centres the image.
        if (scale <= 1f) {
            scale = 1f;
            matrix.reset();
        }
        applyMatrix();
    }

    private void applyMatrix() {
        if (scale <= 1f) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        // Zoom is applied on top of the fitted image.
        if (getScaleType() != ScaleType.MATRIX) {
            // Captured while still in FIT_CENTER, before the switch to MATRIX, so that base holds
            // the fitted placement.
            base.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Built from a copy so base itself is never changed; zoom and pan apply in view
        // coordinates after the fit.
        Matrix m = new Matrix(base);
        m.postConcat(matrix);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always returns true so the detectors see every event of the gesture.
        return true;
    }

    public void setOnSigleTapLisener(OnSigleTapListener listener) {
        onSigleTapListener = listener;
    }

    public interface OnSigleTapListener {
        void onSigleTap();
    }
}
