/*
 * Hosts the gold shop web page in an X5 web view under a toolbar, so that back navigation walks
 * the page history before the screen closes. initData relies on initView having already assigned
 * the views it uses. The page can flag a refresh through a JavaScript bridge, but the flag is
 * acted on only when the activity is destroyed: it then broadcasts INTEGRAL_REFRESH and clears the
 * web view's cookies. Two inner clients keep the finish button and the progress bar in step with
 * page loads.
 */
package com.bratalia.tools.integral.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zenvivel.umlibrary.UMPostUtils
import com.zenvivel.webview.x5.X5WebView
import com.bratalia.tools.integral.R
import com.bratalia.tools.integral.base.ToolsBaseActivity
import com.bratalia.tools.integral.utils.JavascriptInterface
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Description: 金币商城
 */
class GoldShopActivity : ToolsBaseActivity() {
    private lateinit var progressBar: ProgressBar
    private lateinit var mWebLayout: LinearLayout
    private lateinit var mFinish: TextView
    private lateinit var mTitle: TextView
    private lateinit var x5WebView: X5WebView
    /**
     * Set only by the page's JavaScript callback and read only in onDestroy; it stays false if the
     * page never asks for a refresh.
     */
    private var refreshNeeded = false

    override fun getLayoutId(): Int = R.layout.activity_integral_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        x5WebView.setWebViewClient(PageFinishedClient())
        x5WebView.setWebChromeClient(ProgressChromeClient())
        val javascriptInterface = JavascriptInterface(this)
        // The listener only records the request, so the broadcast goes out once at destroy time,
        // however many times the page asks.
        javascriptInterface.setGoldShopWebInterfaceListener(object : JavascriptInterface.GoldShopWebInterfaceListener {
            override fun onRefreshRequested() {
                refreshNeeded = true
            }
        })
        // Registered under the name Android, so page scripts reach the bridge as window.Android.
        x5WebView.addJavascriptInterface(javascriptInterface, "Android")
        x5WebView.loadUrl("https://mall.example/#/home")
    }

    override fun initView() {
        mWebLayout = findViewById(R.id.web_layout)
        progressBar = findViewById(R.id.x5webview_progressbar)
        mFinish = findViewById(R.id.web_finish)
        mTitle = findViewById(R.id.web_title)
        x5WebView = findViewById(R.id.x5webview)
        setSharedTransitionName(mWebLayout, R.string.transition_text)
        setEnterTransition(mWebLayout)

        initToolbar(R.id.web_toolbar)
        mTitle.text = resources.getString(R.string.gold_shop)

        // Toolbar navigation steps back through web history first, while the finish button closes
        // the screen whatever history exists.
        toolbar.setNavigationOnClickListener { goBack() }

        mFinish.setOnClickListener { onBackPressed() }

    }

    /**
     * Pops one page of web history if there is any; otherwise it falls through to the default back
     * handling.
     */
    private fun goBack() {
        if (x5WebView.canGoBack()) {
            x5WebView.goBack()
        } else {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        // The web view is torn down before the flag check and before super.onDestroy, and nothing
        // after this touches it.
        x5WebView.destroy()
        if (refreshNeeded) {
            // 积分变动，告诉更新页面
            sendBroadcast(Intent("INTEGRAL_REFRESH"))

            // 清除并同步cookie
            CookieSyncManager.createInstance(this)
            // All cookies, then session cookies, are removed and synced, so the next visit starts
            // without the earlier session; this runs only when a refresh was requested.
            CookieManager.getInstance().removeAllCookie()
            CookieManager.getInstance().removeSessionCookie()
            CookieSyncManager.getInstance().sync()
            CookieSyncManager.getInstance().startSync()
        }
        super.onDestroy()
    }

    inner class PageFinishedClient : WebViewClient() {
        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            // Shown only while the page has history to return to, such as after following a link
            // from the first page, and hidden again once back on the first page.
            if (webView.canGoBack()) {
                mFinish.visibility = View.VISIBLE
            } else {
                mFinish.visibility = View.GONE
            }
        }
    }

    inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(webView: WebView, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            // At 100 the bar hides; any lower value, for example 40, shows the bar and sets its
            // progress to 40 as given.
            if (newProgress == 100) {
                progressBar.visibility = View.GONE
            } else {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = newProgress
            }
        }

    }

    /**
     * Consumes the back key so that it always goes through goBack; every other key goes to the
     * superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * The web view is paused, and in onResume resumed, before the superclass call, with the
     * analytics call last in both.
     */
    override fun onPause() {
        x5WebView.onPause()
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        x5WebView.onResume()
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }
}
