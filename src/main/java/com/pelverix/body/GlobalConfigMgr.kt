package com.pelverix.body

import android.content.Context

/**
 * The settings of the About screen, kept where the calculator reads them: prefs "zenvivel_config",
 * "calculatorsound" (key sounds, off by default) and "calculatorshock" (vibration, on by default).
 */
object GlobalConfigMgr {
    private const val PREFS = "zenvivel_config"
    private const val KEY_SOUND = "calculatorsound"
    private const val KEY_SHOCK = "calculatorshock"

    @JvmStatic
    fun getSound(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SOUND, false)

    @JvmStatic
    fun setSound(context: Context, on: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SOUND, on).apply()
    }

    @JvmStatic
    fun getShock(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOCK, true)

    @JvmStatic
    fun setShock(context: Context, on: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOCK, on).apply()
    }
}
