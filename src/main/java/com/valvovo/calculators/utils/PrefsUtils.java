/*
 * All three methods end in the same editor.apply call. That call queues the disk write and returns
 * at once, while the in-memory preferences already hold the new values.
 */
package com.valvovo.calculators.utils;

import android.content.SharedPreferences;

/**
 * Writes a preferences editor in the background.
 */
public class PrefsUtils {

	public static void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}

	public static void save(SharedPreferences.Editor editor) {
		apply(editor);
	}

	public static void applyEditor(SharedPreferences.Editor editor) {
		apply(editor);
	}
}
