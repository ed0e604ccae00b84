/*
 * Stores the given flag under show_thumbuped in the private global_config preferences, the same
 * file ShortcutReceiver writes to. The write goes through PrefsUtils.apply, so it happens in the
 * background.
 */
package com.valvovo.calculators.utils;

import android.content.Context;

/**
 * The rating prompt's "done" flag, read by CalculatorActivity.showThumbUpPrompt.
 */
public class ThumbUpUtils {

	public static void setThumbUped(Context context, boolean thumbUped) {
		PrefsUtils.apply(context.getSharedPreferences("global_config", Context.MODE_PRIVATE).edit()
				.putBoolean("show_thumbuped", thumbUped));
	}
}
