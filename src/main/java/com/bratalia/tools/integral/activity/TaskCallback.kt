/*
 * Passes TaskManager's results to MyGoldActivity: both paths first dismiss the loading dialog,
 * then either bind the task list or show the error message.
 */
package com.bratalia.tools.integral.activity

import com.bratalia.tools.integral.bean.TaskBean

/**
 * The hub's answers from TaskManager: the task list is shown by group; errors are shown.
 */
class TaskCallback(private val activity: MyGoldActivity) {
    fun onTasksLoaded(response: TaskBean) {
        activity.dismissDialog()
        activity.bindTasks(response)
    }

    fun onError(code: Int, errorMsg: String) {
        activity.dismissDialog()
        activity.showError(errorMsg)
    }
}
