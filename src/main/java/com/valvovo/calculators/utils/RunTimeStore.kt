/*
 * Persists one integer run counter under run_time_ad3 in the private measure_config preferences; a
 * missing value reads as 0.
 */
package com.valvovo.calculators.utils

import android.content.Context
import android.content.SharedPreferences
import com.valvovo.calculators.ToolBoxApp

object RunTimeStore {

    private const val KEY_RUN_TIME = "run_time_ad3"

    /**
     * Opened lazily on first access, so ToolBoxApp's instance must exist by then.
     */
    private val prefs: SharedPreferences by lazy {
        ToolBoxApp.getInstance().applicationContext.getSharedPreferences("measure_config", Context.MODE_PRIVATE)
    }

    fun getRunTime(): Int = prefs.getInt(KEY_RUN_TIME, 0)

    fun setRunTime(value: Int) {
        prefs.edit().putInt(KEY_RUN_TIME, value).apply()
    }
}
