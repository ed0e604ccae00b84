/*
 * Keeps the angle mode in two places: the public static MODE_IS_ANGLE, which calculation code
 * reads without a Context, and the calculator_share_ps preferences. setIsAngle updates both, and
 * getIsAngle reloads the field from storage. The field is true until getIsAngle or setIsAngle
 * runs, so one of them must be called at start before the field is relied on.
 */
package com.valvovo.calculators.common;

import android.content.Context;

/**
 * The degree/radian mode of the advanced pad, kept in prefs. MODE_IS_ANGLE mirrors it for the
 * engine: true means the trig functions take degrees.
 */
public final class CalculatorSharePsManager {

	private static final String PREFS_NAME = "calculator_share_ps";
	private static final String KEY_IS_ANGLE = "is_angle";

	public static boolean MODE_IS_ANGLE = true;

	public static void setIsAngle(Context context, boolean isAngle) {
		// The field is set before the background write, so readers see the new mode at once.
		MODE_IS_ANGLE = isAngle;
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_IS_ANGLE, isAngle).apply();
	}

	/** Reads the kept mode (degrees by default) into MODE_IS_ANGLE and returns it. */
	public static boolean getIsAngle(Context context) {
		MODE_IS_ANGLE = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_IS_ANGLE, true);
		return MODE_IS_ANGLE;
	}
}
