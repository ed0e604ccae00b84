/*
 * Shows a web task page in an X5 web view and rewards the user for staying on it. The page URL and
 * the required number of seconds come from JSON in the task's extended data. The first time a page
 * finishes loading, a one-second timer starts filling a gold progress view. Tapping that view once
 * the time is reached reports completion to the points service. A successful report makes
 * onDestroy broadcast INTEGRAL_REFRESH. The back key and the toolbar step back through web history
 * before leaving, and initData relies on the views bound in initView.
 */
package com.bratalia.tools.integral.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.zenvivel.umlibrary.UMPostUtils
import com.zenvivel.webview.x5.X5WebView
import com.bratalia.tools.integral.R
import com.bratalia.tools.integral.api.ApiCallback
import com.bratalia.tools.integral.api.ApiClient
import com.bratalia.tools.integral.api.ApiParams
import com.bratalia.tools.integral.base.ToolsBaseActivity
import com.bratalia.tools.integral.bean.TaskBean
import com.bratalia.tools.integral.bean.TaskCompleteResponse
import com.bratalia.tools.integral.uiview.DialogType
import com.bratalia.tools.integral.uiview.GoldDialogBuilder
import com.bratalia.tools.integral.uiview.GoldProgressView
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.json.JSONObject

class H5TaskActivity : ToolsBaseActivity() {
    private lateinit var webView: X5WebView
    private val handler = Handler()
    private lateinit var progressBar: ProgressBar
    private lateinit var finishButton: TextView
    private lateinit var titleView: TextView
    private lateinit var webLayout: LinearLayout
    private lateinit var goldProgressView: GoldProgressView

    /**
     * Seconds ticked so far. The timer increments before it checks, so progress ends one above
     * maxProgressValue: with a time of 10 the last tick sets it to 11 and posts nothing more.
     */
    private var progress = 0
    /**
     * Replaced by the "time" value from the extended data before the timer can run.
     */
    private var maxProgressValue = 10
    /**
     * Stays null until initData has parsed the extended data.
     */
    private var timerTask: Runnable? = null
    private var task: TaskBean.DataBean? = null
    /**
     * Set only after a successful completion report, so the refresh broadcast is sent only when
     * points were granted.
     */
    private var refreshNeeded = false
    /**
     * Makes the timer start once, on the first full load, so later navigations inside the page do
     * not post it again.
     */
    private var pendingLoad = true


    override fun getLayoutId(): Int {
        return R.layout.activity_integral_web
    }

    override fun initView() {
        webLayout = findViewById(R.id.web_layout)
        progressBar = findViewById(R.id.x5webview_progressbar)
        finishButton = findViewById(R.id.web_finish)
        titleView = findViewById(R.id.web_title)
        webView = findViewById(R.id.x5webview)
        goldProgressView = findViewById(R.id.web_goldPar)
        setEnterTransition(webLayout)

        initToolbar(R.id.web_toolbar)
        toolbar.setNavigationOnClickListener { goBackOrExit() }
        finishButton.setOnClickListener { onBackPressed() }
    }

    override fun onDestroy() {
        webView.destroy()
        handler.removeCallbacks(timerTask)
        // Clears every pending callback on this handler so no tick touches views after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        if (refreshNeeded) {
            sendBroadcast(Intent("INTEGRAL_REFRESH"))
        }
        super.onDestroy()
    }

    override fun initData() {
        // The safe cast gives null for a missing extra or one of another type, which sends the
        // user out with a toast.
        task = intent.getSerializableExtra("task") as? TaskBean.DataBean
        if (task == null) {
            Toast.makeText(
                applicationContext,
                "任务出错 请刷新重试",
                Toast.LENGTH_SHORT
            ).show()
            onBackPressed()
        } else {
            titleView.text = task!!.taskTitle!!
            webView.webViewClient = H5TaskWebViewClient()
            webView.webChromeClient = H5TaskWebChromeClient()
            val extendData = task!!.taskExtendData
            // Without extended data there is no URL to load, so the activity is left at once.
            if (extendData.isNullOrEmpty()) onBackPressed()
            else {
                try {
                    // getString and getInt throw when "url" or "time" is missing or malformed, and
                    // the catch below turns that into the same error toast and exit.
                    val json = JSONObject(task!!.taskExtendData)
                    val url = json.getString("url")
                    maxProgressValue = json.getInt("time")
                    goldProgressView.maxProgressValue = maxProgressValue.toFloat()
                    goldProgressView.setOnClickListener {
                        // Completion can be claimed only after the full time. Because progress
                        // stops at one above the maximum, this check stays true once reached.
                        if (progress >= maxProgressValue) {
                            reportTaskComplete(task!!.taskId!!)
                        } else {
                            GoldDialogBuilder(this)
                                .setType(DialogType.GOLD_FAIL)
                                .setMessage(resources.getString(R.string.wait_time))
                                .show()
                        }
                    }
                    // Counts the seconds spent on the page, one tick per second, up to the required time
                    timerTask = object : Runnable {
                        // The first run comes straight from handler.post, so with a time of 10
                        // progress is 1 at load and reaches 10 about nine seconds later.
                        override fun run() {
                            progress++
                            if (progress <= maxProgressValue) {
                                goldProgressView.setValue(progress.toFloat())
                                handler.postDelayed(this, 1000)
                            }
                        }
                    }
                    webView.loadUrl(url)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        applicationContext,
                        "任务出错 请刷新重试",
                        Toast.LENGTH_SHORT
                    ).show()
                    onBackPressed()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes the back key so it walks web history instead of closing the activity straight
        // away.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrExit()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        webView.onPause()
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        webView.onResume()
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    private fun reportTaskComplete(taskId: String) {
        val apiClient = ApiClient.getInstance()
        val preferences = applicationContext.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
        // A missing token falls back to an empty string, which is still sent with the request.
        val token = preferences.getString("token", "")
        val apiParams = ApiParams.completeTaskParams(packageName, token!!, taskId)
        apiClient.request("https://points.api.example/TaskService/CompleteTask?", apiParams, object : ApiCallback {
            override fun onSuccess(result: Any?) {
                val response = result as TaskCompleteResponse
                // Marks that the task list must refresh when this activity is destroyed.
                refreshNeeded = true
                UMPostUtils.onEvent(applicationContext, "h5_task_finish")
                GoldDialogBuilder(this@H5TaskActivity)
                    .setType(DialogType.GOLD_SUCCESS)
                    .setMessage(resources.getString(R.string.dialog_gold_hint, response.data!!.proportion.toString()))
                    .show()
                // Hides the progress view so the same task cannot be reported again from this
                // page.
                goldProgressView.visibility = View.GONE
            }

            override fun onError(code: Int, errorMsg: String) {
                // On failure the progress view stays visible, so the user can tap it again to
                // retry.
                Toast.makeText(applicationContext, errorMsg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun goBackOrExit() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            onBackPressed()
        }
    }

    inner class H5TaskWebViewClient : WebViewClient() {
        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            // The finish button appears only when there is web history, letting the user leave
            // from a deeper page in one tap.
            if (webView.canGoBack()) {
                finishButton.visibility = View.VISIBLE
            } else {
                finishButton.visibility = View.GONE
            }
        }
    }

    inner class H5TaskWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(webView: WebView, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            // At 100 the page is fully loaded. Any other value updates and shows the loading bar.
            if (newProgress == 100) {
                if (pendingLoad) {
                    pendingLoad = false
                    goldProgressView.visibility = View.VISIBLE
                    // Starts the seconds timer. It runs on the main thread because the handler was
                    // created on it.
                    handler.post(timerTask)
                }
                progressBar.visibility = View.GONE
            } else {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = newProgress
            }
        }
    }
}
