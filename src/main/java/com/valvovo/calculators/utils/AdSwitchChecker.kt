/*
 * Decides whether ads may show from the manifest channel and a run count. incrementRunCount bumps
 * the count persisted by RunTimeStore and caches it in runCount, and isAdAllowed reads that cache.
 */
package com.valvovo.calculators.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.valvovo.calculators.ToolBoxApp

object AdSwitchChecker {
    private val excludedChannels = arrayOf("honor")

    /**
     * Holds only what incrementRunCount set in this process; until that runs, it is 0.
     */
    private var runCount: Int=0

    // 每次调用，runTime +1
    fun incrementRunCount() {
        runCount = RunTimeStore.getRunTime() + 1
        RunTimeStore.setRunTime(runCount)

        Log.e("aabb", "run_time_ad3:${runCount}")
    }

    // 返回是否允许展示广告
    fun isAdAllowed(): Boolean {
        val channel = ToolBoxApp.getInstance().getChannelFromManifest()
        return if (channel in excludedChannels) {
            // Excluded channels need runCount of 5 or more; for example, a stored 4 incremented to
            // 5 allows ads.
            runCount > 4
        } else {
            true
        }
    }

    /**
     * 从 AndroidManifest 的 meta-data 中读取渠道号
     */
    private fun Context.getChannelFromManifest(): String? {
        try {
            val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val value = appInfo.metaData.get("UMENG_CHANNEL")

            // An integer channel is returned as its decimal string; a missing key or any other
            // type gives null.
            return when (value) {
                is Int -> appInfo.metaData.getInt("UMENG_CHANNEL").toString()
                is String -> appInfo.metaData.getString("UMENG_CHANNEL")
                else -> null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
