package com.pelmeto.liao.tools;

import android.content.Context;

/**
 * The older screens' name for cn.bramemex.mvp.rx.util.ScreenUtils (its static members are
 * inherited), with the conversions only they use.
 */
public class ScreenUtils extends cn.bramemex.mvp.rx.util.ScreenUtils {
	public static float pxToDp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	public static float spToPx(Context context, float sp) {
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}
}
