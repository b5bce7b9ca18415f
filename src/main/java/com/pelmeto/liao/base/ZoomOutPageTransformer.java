/*
 * Scales, shifts and fades each ViewPager page by its position, where 0 is centred and 1 or -1 is
 * one page away.
 */
package com.pelmeto.liao.base;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages shrink and fade as they move off centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        // With position 0.1, scale is 0.9, the margin is 5% of the width and alpha is 0.5 +
        // 0.05/0.15*0.5, about 0.667; from 0.15 outwards, scale stays 0.85 and alpha 0.5.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float margin = page.getWidth() * (1 - scale) / 2;
        // Shifting each page toward the centre closes the gap that its shrinking leaves.
        page.setTranslationX(position < 0 ? margin : -margin);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
