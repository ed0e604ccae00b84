/*
 * Enables JavaScript and DOM storage in both constructors; the one taking an AttributeSet is the
 * one layout inflation calls.
 */
package com.zenvivel.webview.x5

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/**
 * The Tencent X5 (TBS) web view the gold screens inflate, with JavaScript and DOM storage on for
 * their H5 pages and JS bridges.
 */
class X5WebView : WebView {
    constructor(context: Context) : super(context) {
        initSettings()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initSettings()
    }

    /**
     * Silences the lint warning that enabling JavaScript raises.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings() {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
