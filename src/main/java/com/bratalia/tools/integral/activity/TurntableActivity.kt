/*
 * Runs a web turntable page in a WebView and links it to the task and ad services. The page calls
 * back through the "Turntable" JavaScript bridge. A spin either plays an ad or completes the main
 * task at once, and a box click always plays an ad before completing the extended task.
 * Completions go through a delayed CompleteTaskRunnable, and its callback writes the new surplus
 * into remainingTimes or the "turntable_box" preference. The page is then redrawn by
 * evaluateJavascript calls. initData uses webView, which only initView assigns, so initView has to
 * run first.
 */
package com.bratalia.tools.integral.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.zenvivel.umlibrary.UMPostUtils
import com.zenvivel.webview.x5.X5WebView
import com.google.gson.Gson
import com.bratalia.tools.integral.R
import com.bratalia.tools.integral.api.ApiCallback
import com.bratalia.tools.integral.api.ApiClient
import com.bratalia.tools.integral.api.ApiParams
import com.bratalia.tools.integral.base.ToolsBaseActivity
import com.bratalia.tools.integral.bean.RandomGoldBean
import com.bratalia.tools.integral.bean.TaskBean
import com.bratalia.tools.integral.bean.TaskCompleteResponse
import com.bratalia.tools.integral.managers.advert.AdType
import com.bratalia.tools.integral.managers.advert.AdvertManager
import com.bratalia.tools.integral.managers.advert.DefaultAdvertManager
import com.bratalia.tools.integral.managers.advert.FullVideoAdListener
import com.bratalia.tools.integral.managers.advert.RewardAdListener
import com.bratalia.tools.integral.uiview.DialogType
import com.bratalia.tools.integral.uiview.GoldDialogBuilder
import com.bratalia.tools.integral.utils.JavascriptInterface
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class TurntableActivity : ToolsBaseActivity() {
    /**
     * Placeholder until initData replaces it with the task's surplus.
     */
    private var remainingTimes = 100
    /**
     * Set by any spin or box click; onDestroy then sends the "INTEGRAL_REFRESH" broadcast so
     * listeners can reload.
     */
    private var needRefresh = false
    /**
     * Holds the last box index the page reported; it is only sent in the analytics event.
     */
    private var boxIndex = 0
    private lateinit var webView: X5WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var webLayout: LinearLayout
    private lateinit var titleView: TextView
    private val gson = Gson()
    private var advertManager: AdvertManager = DefaultAdvertManager()
    /**
     * Stays null when the intent carries no usable "task" extra, and initData then leaves the
     * screen.
     */
    private var task: TaskBean.DataBean? = null
    /**
     * Four "1"/"0" flags sent to the page as a JSON array; values other than 0..3 in
     * "turntable_box" leave the previous array, initially all "0".
     */
    private var boxStates = arrayOf("0", "0", "0", "0")

    override fun getLayoutId(): Int = R.layout.activity_integral_web

    //创建WebView
    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        // The safe cast yields null both for a missing extra and for one of another type.
        task = intent.getSerializableExtra("task") as? TaskBean.DataBean
        if (task != null) {
            // Throws if the task has no surplus; the value is only shown once loading reaches 100.
            remainingTimes = task?.surplus!!.toInt()
            //progress
            webView.webChromeClient = WebProgressClient()
            //创建JavaScriptInterface
            val javascriptInterface = JavascriptInterface(this)
            // Both handlers wrap their work in post, so it runs after the page's call returns, not
            // inside it.
            javascriptInterface.setTurntableWebInterfaceListener(object : JavascriptInterface.TurntableWebListener {
                override fun onTypeClick(type: String) {
                    needRefresh = true
                    post {
                        val eventMap = mutableMapOf<String, String>()
                        // "video" goes through an ad and completes the main task on close; any
                        // other type completes the main task directly and also fetches a random
                        // gold amount for a dialog.
                        if (type == "video") {
                            eventMap["dzp"] = "video"
                            playTaskAd(task!!, false)
                        } else {
                            eventMap["dzp"] = "gold"
                            completeTask(task!!.taskId!!, false)
                            requestRandomGold()
                        }
                        UMPostUtils.onEventMap(applicationContext, "dzp_start_click", eventMap)
                    }
                }

                // Box clicks always require an ad and pass isExtend true, so completion targets
                // extendDataTaskId.
                override fun onBoxClick(index: Int) {
                    boxIndex = index
                    needRefresh = true
                    post {
                        val eventMap = mutableMapOf<String, String>()
                        eventMap["index"] = boxIndex.toString()
                        UMPostUtils.onEventMap(applicationContext, "dzp_box_click", eventMap)
                        playTaskAd(task!!, true)
                    }
                }

            })
            // "Turntable" is the object name the page uses to reach these handlers.
            webView.addJavascriptInterface(javascriptInterface, "Turntable")
            webView.loadUrl("https://mall.points.example/#/turntable")
        } else {
            onBackPressed()
        }
    }

    override fun initView() {
        webLayout = findViewById(R.id.web_layout)
        progressBar = findViewById(R.id.x5webview_progressbar)
        webView = findViewById(R.id.x5webview)
        val webFinish = findViewById<TextView>(R.id.web_finish)
        titleView = findViewById(R.id.web_title)
        setEnterTransition(webLayout)
        initToolbar(R.id.web_toolbar)
        titleView.text = resources.getString(R.string.turntable)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * The broadcast is sent after the WebView is destroyed, and only if a click happened during
     * this visit.
     */
    override fun onDestroy() {
        super.onDestroy()
        webView.destroy()
        if (needRefresh) {
            sendBroadcast(Intent("INTEGRAL_REFRESH"))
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

    //WebView progress
    inner class WebProgressClient : WebChromeClient() {
        /**
         * Each time loading reaches 100 the current times are pushed again, and if the task has an
         * extended task id the box result and box states are pushed too.
         */
        override fun onProgressChanged(webView: WebView, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            if (newProgress == 100) {
                progressBar.visibility = View.GONE
                updateTimesDisplay()
                if (null != task!!.extendDataTaskId) {
                    showBoxResult(1)
                }
            } else {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = newProgress
            }
        }
    }

    /**
     * Uses the stored token, or an empty string if none is saved. The reply is cast to
     * RandomGoldBean and its ifAmount becomes the dialog text.
     */
    private fun requestRandomGold() {
        ApiClient.getInstance().request(
            "https://integral.api.points.example/IntegralService/RandomIntegral?",
            ApiParams.buildParams(
                packageName,
                applicationContext.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                    .getString("token", "")!!
            ),
            object : ApiCallback {
                override fun onSuccess(data: Any?) {
                    val goldData = data as RandomGoldBean
                    showGoldDialog(goldData.data!!.ifAmount.toString())
                }

                override fun onError(resultCode: Int, errorMsg: String) {
                    Toast.makeText(applicationContext, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    /**
     * Shows the result for the given box and then resends all four box states from the preference.
     */
    private fun showBoxResult(index: Int) {
        webView.evaluateJavascript("returnBoxShow($index)", EmptyValueCallback.instance)
        updateBoxStates()
    }

    /**
     * A single shared instance that ignores whatever the page's script returns.
     */
    private class EmptyValueCallback : ValueCallback<String> {
        override fun onReceiveValue(s: String) {}

        companion object {
            val instance = EmptyValueCallback()
        }
    }

    private fun updateTimesDisplay() {
        val webViewTimes = "returnTimes($remainingTimes)"
        webView.evaluateJavascript(webViewTimes, EmptyValueCallback.instance)
    }

    /**
     * The preference counts boxes still left, and flags are filled from the front. For example, 2
     * gives ["1","1","0","0"], sent as returnBox(["1","1","0","0"]).
     */
    private fun updateBoxStates() {
        when (applicationContext.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
            .getInt("turntable_box", 0)) {
            0 -> boxStates = arrayOf("1", "1", "1", "1")
            1 -> boxStates = arrayOf("1", "1", "1", "0")
            2 -> boxStates = arrayOf("1", "1", "0", "0")
            3 -> boxStates = arrayOf("1", "0", "0", "0")
            else -> {}
        }
        val webViewBox = "returnBox(${gson.toJson(boxStates)})"
        webView.evaluateJavascript(webViewBox, EmptyValueCallback.instance)
    }

    private fun showGoldDialog(gold: String) {
        // An answer can come back after the screen is gone; a dialog on it would crash.
        if (isDestroyed) return
        // The gold amount is inserted into the dialog_gold_hint string resource.
        val message = resources.getString(R.string.dialog_gold_hint, gold)
        GoldDialogBuilder(this).setType(DialogType.GOLD_SUCCESS).setMessage(message).show()
    }

    /**
     * Picks an ad slot from the task's list and shows a reward or full-screen video. When it
     * closes, it completes either the main task or the extended task.
     */
    private fun playTaskAd(data: TaskBean.DataBean, isExtend: Boolean) {
        var type = ""
        var position = ""
        var adType = AdType.REWARD_VIDEO
        if (data.extendDataAvdIdList != null) {
            // With slots Max 3, Max 5 and Max -1 and videoCount 4, the running total reaches 3 and
            // then 8, so the second slot is used. With videoCount 10 the loop reaches the -1 slot
            // and a full video is used. If the loop never breaks, the last slot's type and id
            // remain.
            var count = 0
            // Pick the first ad slot whose cumulative max exceeds the watched count; max == -1 means full-screen video
            for (dataList in data.extendDataAvdIdList!!) {
                type = dataList.Type!!
                position = dataList.Id!!
                if (dataList.Max == -1) {
                    adType = AdType.FULL_VIDEO
                    break
                }
                count += dataList.Max
                val videoCount = applicationContext
                    .getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE).getInt("videoCount", 0)
                if (videoCount < count) {
                    break
                }
            }
            // type chooses the ad implementation and position is the slot id, both taken from the
            // slot the loop ended on.
            when (adType) {
                AdType.REWARD_VIDEO -> advertManager.getAd(type)
                    .show(
                        this, position,
                        applicationContext.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                            .getString("token", "")!!, "金币", data.strategyProportion,
                        1, object : RewardAdListener {
                            override fun onLoaded() {}
                            override fun onShow() {}
                            override fun onClick() {}
                            // Adds one to the stored videoCount, which moves later calls along the
                            // slot list; completion runs on close whether or not onReward fired.
                            override fun onClose() {
                                applicationContext
                                    .getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE).edit()
                                    .putInt(
                                        "videoCount",
                                        applicationContext
                                            .getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                                            .getInt("videoCount", 0) + 1
                                    ).apply()
                                // For a box click whose task has no extended task id, nothing is
                                // completed.
                                if (isExtend) {
                                    if (null != data.extendDataTaskId) {
                                        completeTask(data.extendDataTaskId!!, isExtend)
                                    }
                                } else {
                                    completeTask(data.taskId!!, isExtend)
                                }
                            }

                            override fun onReward() {}
                            // On failure the page gets the unchanged times and box states again.
                            override fun onError(errorCode: Int, errorMessage: String) {
                                Toast.makeText(applicationContext, errorMessage, Toast.LENGTH_SHORT)
                                    .show()
                                updateTimesDisplay()
                                updateBoxStates()
                            }

                            override fun onRewardResult(rewardVerify: Boolean) {}
                        })
                // This path never increments videoCount, so the slot choice stays the same next
                // time.
                AdType.FULL_VIDEO -> advertManager.getAd(type)
                    .show(this, position, 1, 1, object : FullVideoAdListener {

                        override fun onObShow() {}
                        override fun onObVideoBarClick() {}
                        override fun onObClose() {
                            if (isExtend) {
                                if (null != data.extendDataTaskId) {
                                    completeTask(data.extendDataTaskId!!, isExtend)
                                }
                            } else {
                                completeTask(data.taskId!!, isExtend)
                            }
                        }

                        override fun onVideoComplete() {}
                        override fun onSkippedVideo() {}
                        override fun onError(errorCode: Int, errorMessage: String) {
                            Log.e("ToolsIntegral", "Full $errorCode---$errorMessage")
                            Toast.makeText(applicationContext, errorMessage, Toast.LENGTH_SHORT)
                                .show()
                            updateTimesDisplay()
                            updateBoxStates()
                        }
                    })
                else -> {}
            }
        } else {
            // A task without an ad slot list can't be played, and only a toast appears.
            Toast.makeText(applicationContext, "任务出错 刷新重试", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The request starts 500 ms later, not at once.
     */
    private fun completeTask(taskId: String, isExtend: Boolean) {
        postDelayed(
            CompleteTaskRunnable(
                this,
                taskId,
                isExtend
            ), 500
        )
    }

    /**
     * Holds a strong reference to the activity until the request finishes.
     */
    private class CompleteTaskRunnable(
        private val activity: TurntableActivity,
        private val taskId: String,
        private val extend: Boolean
    ) : Runnable {
        override fun run() {
            ApiClient.getInstance().request(
                "https://integral.api.points.example/TaskService/CompleteTask?",
                ApiParams.completeTaskParams(
                    activity.packageName,
                    activity.applicationContext
                        .getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                        .getString("token", "")!!,
                    taskId
                ),
                CompleteTaskCallback(this)
            )
        }

        /**
         * Routes the completion reply back to the activity that owns the runnable.
         */
        private class CompleteTaskCallback(private val runnable: CompleteTaskRunnable)
            : ApiCallback {
            override fun onSuccess(data: Any?) {
                val taskCompleteResponse = data as TaskCompleteResponse
                // For an extended task the returned proportion is shown as gold, and surplus is
                // stored as the boxes left. For example, surplus 1 redraws the boxes as
                // ["1","1","1","0"].
                if (runnable.extend) {
                    runnable.activity.showGoldDialog(taskCompleteResponse.data!!.proportion.toString())
                    if (null != runnable.activity.task!!.extendDataTaskId) {
                        runnable.activity.applicationContext
                            .getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                            .edit()
                            .putInt(
                                "turntable_box", taskCompleteResponse.data!!.surplus
                            )
                            .apply()
                        runnable.activity.updateBoxStates()
                    }
                } else {
                    // For the main task, surplus replaces the spin count shown on the page.
                    runnable.activity.remainingTimes = taskCompleteResponse.data!!.surplus
                    runnable.activity.updateTimesDisplay()
                }
            }

            /**
             * Errors only show a toast, so the page keeps its last times and box states.
             */
            override fun onError(resultCode: Int, errorMsg: String) {
                Toast.makeText(runnable.activity.applicationContext, errorMsg, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
