/*
 * Turns a tapped task into its action by taskType. Reward tasks are claimed at once, the turntable
 * and H5 tasks open their screens with the task as an extra, and the video task plays a reward ad
 * and then claims. The token is read again from the IntegralPreferences store for every request.
 * Only list results and errors reach the TaskCallback; a successful claim shows the gold dialog
 * and sends the broadcast instead.
 */
package com.bratalia.tools.integral.managers.task

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.bratalia.tools.integral.R
import com.bratalia.tools.integral.activity.H5TaskActivity
import com.bratalia.tools.integral.activity.TaskCallback
import com.bratalia.tools.integral.activity.TurntableActivity
import com.bratalia.tools.integral.api.ApiCallback
import com.bratalia.tools.integral.api.ApiClient
import com.bratalia.tools.integral.api.ApiParams
import com.bratalia.tools.integral.bean.TaskBean
import com.bratalia.tools.integral.bean.TaskCompleteResponse
import com.bratalia.tools.integral.managers.advert.DefaultAdvertManager
import com.bratalia.tools.integral.managers.advert.RewardAdListener
import com.bratalia.tools.integral.uiview.DialogType
import com.bratalia.tools.integral.uiview.GoldDialogBuilder
import org.json.JSONObject

/**
 * Loads the task list and does a task: opens the H5 or turntable screen, plays the reward video of
 * the watch-video task, or claims a reward. Every gain ends with the gold dialog and an
 * INTEGRAL_REFRESH broadcast, so the hub reloads its gold and tasks.
 */
class TaskManager {
    /**
     * Null until setCallback runs; until then list answers and claim errors are dropped.
     */
    private var callback: TaskCallback? = null

    fun setCallback(callback: TaskCallback) {
        this.callback = callback
    }

    /**
     * A null task loads the task list for the callback.
     */
    fun doTask(context: Context, task: TaskBean.DataBean?) {
        if (task == null) {
            loadTasks(context)
            return
        }
        when {
            // The branches are checked in order, so a task of a known type is never tested as H5;
            // a task matching no branch does nothing.
            task.taskType == "REWARD_TASK" || task.taskType == "TOTAL_REWARD_TASK" -> completeTask(context, task)
            task.taskType == "BIG_TURNTABLE_TASK" -> openTask(context, TurntableActivity::class.java, task)
            task.taskType == "LOOK_VIDEOS_TASK" -> playVideo(context, task)
            // Any other type counts as H5 only if its extend data parses as a JSON object holding
            // both keys.
            isH5Task(task) -> openTask(context, H5TaskActivity::class.java, task)
        }
    }

    /**
     * Falls back to an empty string when no token is stored, and requests are still sent with it.
     */
    private fun token(context: Context): String =
        context.applicationContext.getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
            .getString("token", "")!!

    private fun loadTasks(context: Context) {
        ApiClient.getInstance().request(
            TASK_LIST_URL,
            ApiParams.buildParams(context.packageName, token(context)),
            object : ApiCallback {
                override fun onSuccess(result: Any?) {
                    callback?.onTasksLoaded(result as TaskBean)
                }

                override fun onError(code: Int, errorMsg: String) {
                    callback?.onError(code, errorMsg)
                }
            })
    }

    /**
     * An H5 task carries the page and the seconds to stay on it: {"url":..., "time":N}.
     */
    private fun isH5Task(task: TaskBean.DataBean): Boolean {
        // Null or empty extend data is not H5, and no parse is tried.
        if (task.taskExtendData.isNullOrEmpty()) return false
        return try {
            val json = JSONObject(task.taskExtendData!!)
            json.has("url") && json.has("time")
        } catch (e: Exception) {
            // Text that is not a JSON object throws and counts as not H5.
            false
        }
    }

    private fun openTask(context: Context, cls: Class<out Activity>, task: TaskBean.DataBean) {
        val intent = Intent(context, cls)
        intent.putExtra("task", task)
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Plays the reward video of the task's first ad slot; once it is closed the view is counted
     * (videoCount, and videoTime for the button's cool-down) and the task is completed.
     */
    private fun playVideo(context: Context, task: TaskBean.DataBean) {
        // Without an Activity to show the ad on, the tap does nothing.
        val activity = context as? Activity ?: return
        // Only the first ad slot is used; with no slot, an empty type and an empty id are passed
        // on to DefaultAdvertManager.
        val slot = task.extendDataAvdIdList?.firstOrNull()
        DefaultAdvertManager().getAd(slot?.Type ?: "").show(
            activity, slot?.Id ?: "", token(context), "金币", task.strategyProportion, 1,
            object : RewardAdListener {
                override fun onLoaded() {}
                override fun onShow() {}
                override fun onClick() {}
                override fun onReward() {}
                override fun onRewardResult(rewardVerify: Boolean) {}

                // Counting and claiming both happen on close; the reward callbacks above do
                // nothing.
                override fun onClose() {
                    val sp = context.applicationContext
                        .getSharedPreferences("IntegralPreferences", Context.MODE_PRIVATE)
                    // Both values go into one edit; videoTime is the close time in milliseconds,
                    // and videoCount adds one to the stored count, which starts from 0.
                    sp.edit()
                        .putLong("videoTime", System.currentTimeMillis())
                        .putInt("videoCount", sp.getInt("videoCount", 0) + 1)
                        .apply()
                    completeTask(context, task)
                }

                // An ad error only shows a toast: nothing is counted and the task is not claimed.
                override fun onError(errorCode: Int, errorMessage: String) {
                    Toast.makeText(context.applicationContext, errorMessage, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * The claim's answer carries the gold won, which is shown through dialog_gold_hint from
     * response.data's proportion.
     */
    private fun completeTask(context: Context, task: TaskBean.DataBean) {
        ApiClient.getInstance().request(
            COMPLETE_TASK_URL,
            ApiParams.completeTaskParams(context.packageName, token(context), task.taskId!!),
            object : ApiCallback {
                override fun onSuccess(result: Any?) {
                    val response = result as TaskCompleteResponse
                    // The dialog needs a live Activity window; from another context or a finishing
                    // screen, only the broadcast goes out.
                    if (context is Activity && !context.isFinishing) {
                        GoldDialogBuilder(context)
                            .setType(DialogType.GOLD_SUCCESS)
                            .setMessage(context.getString(R.string.dialog_gold_hint, response.data!!.proportion.toString()))
                            .show()
                    }
                    // Sent even when no dialog could be shown, so the hub refreshes after every
                    // successful claim.
                    context.sendBroadcast(Intent("INTEGRAL_REFRESH"))
                }

                // A failed claim goes to the TaskCallback, which closes the loading dialog and
                // shows the message.
                override fun onError(code: Int, errorMsg: String) {
                    callback?.onError(code, errorMsg)
                }
            })
    }

    companion object {
        private const val TASK_LIST_URL = "https://integral.api.points.example/TaskService/GetTaskList?"
        private const val COMPLETE_TASK_URL = "https://integral.api.points.example/TaskService/CompleteTask?"
    }
}
