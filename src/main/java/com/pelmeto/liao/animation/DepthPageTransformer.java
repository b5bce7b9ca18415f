/*
 * Sets the alpha, offset and scale of each ViewPager page from its position relative to the
 * current page.
 */
package com.pelmeto.liao.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page turn in depth: the page leaving to the left slides away; the page coming from the right
 * rises from behind it, fading in and growing from three quarters of its size.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		// Pages more than one page width away are only hidden.
		if (position < -1) {
			view.setAlpha(0);
		} else if (position <= 0) {
			view.setAlpha(1);
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);
		} else if (position <= 1) {
			// For position 0.5, alpha is 0.5, a translation of minus half a width cancels the
			// slide so the page stays in place, and the scale is 0.75 + 0.25 × 0.5 = 0.875.
			view.setAlpha(1 - position);
			view.setTranslationX(pageWidth * -position);
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		} else {
			view.setAlpha(0);
		}
	}
}
