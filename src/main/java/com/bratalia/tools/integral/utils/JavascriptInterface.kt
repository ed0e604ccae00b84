/*
 * Exposes methods that page JavaScript in a WebView can call, and forwards each call to the
 * listener the host set for the gold shop or turntable page; calls are dropped while no listener
 * is set. The token is read straight from the private "IntegralPreferences" preferences.
 */
package com.bratalia.tools.integral.utils

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("JavascriptInterface")
class JavascriptInterface(private val context: Context) {
    /**
     * Each setter replaces its listener, and passing null stops forwarding for that page.
     */
    private var mGoldShopListener: GoldShopWebInterfaceListener? = null
    private var mTurntableListener: TurntableWebListener? = null

    interface GoldShopWebInterfaceListener {
        fun onRefreshRequested()
    }

    interface TurntableWebListener {
        fun onTypeClick(type: String)
        fun onBoxClick(index: Int)
    }

    /**
     * 设置金币商城接口监听
     */
    fun setGoldShopWebInterfaceListener(listener: GoldShopWebInterfaceListener?) {
        mGoldShopListener = listener
    }

    /**
     * 设置转盘接口监听
     */
    fun setTurntableWebInterfaceListener(listener: TurntableWebListener?) {
        mTurntableListener = listener
    }

    /**
     * Android runs these methods on a WebView background thread, so listeners must switch to the
     * main thread before touching views.
     */
    @android.webkit.JavascriptInterface
    fun shopBuy() {
        if (mGoldShopListener != null) {
            mGoldShopListener!!.onRefreshRequested()
        }
    }

    @android.webkit.JavascriptInterface
    fun getToken(): String {
        // Returns an empty string when no "token" has been saved.
        return context.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE).getString("token", "")!!
    }

    @android.webkit.JavascriptInterface
    fun getBox(index: Int) {
        if (mTurntableListener != null) {
            mTurntableListener!!.onBoxClick(index)
        }
    }

    @android.webkit.JavascriptInterface
    fun getGold(type: String) {
        if (mTurntableListener == null) return
        if (mTurntableListener != null) {
            mTurntableListener!!.onTypeClick(type)
        }
    }
}
