/*
 * Multiplies dp by the display density and adds 0.5 before the int cast, so positive values round
 * to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
 */
package com.valvovo.calculators.utils;

import android.content.Context;

/**
 * dp to pixels for the screen the context belongs to.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, int dp) {
		return dip2px(context, dp);
	}
}
