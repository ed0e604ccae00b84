package com.bratalia.tools.integral.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import java.util.Random
import java.util.UUID

object CommonUtils {

    /** True while the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }

    fun isNetworkAvailable(context: Context): Boolean = isNetworkConnected(context)

    /**
     * ANDROID_ID, or (where there is none) an id made once and kept in the module's preferences.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String? {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        val prefs = context.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
        var id = prefs.getString("deviceId", "")!!
        if (id == "") {
            id = UUID.randomUUID().toString()
            prefs.edit().putString("deviceId", id).apply()
        }
        return id
    }

    /** The app's versionName ("" when unknown). */
    fun getAppVersion(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Lines for the hub's rolling text: a masked phone number and the gold it got, e.g.
     * "138****5230 获得 120 金币".
     */
    object TextProvider {
        private val random = Random()
        private val prefixes = arrayOf("130", "135", "138", "150", "158", "177", "186", "199")

        fun nextText(): CharSequence {
            val prefix = prefixes[random.nextInt(prefixes.size)]
            val tail = String.format("%04d", random.nextInt(10000))
            val gold = (random.nextInt(50) + 1) * 10
            return "$prefix****$tail 获得 $gold 金币"
        }
    }
}
