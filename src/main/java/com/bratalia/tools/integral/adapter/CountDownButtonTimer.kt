/*
 * Counts down on a task row's button, then removes itself from CountDownRegistry and has
 * TaskListAdapter bind its rows again.
 */
package com.bratalia.tools.integral.adapter

import android.os.CountDownTimer
import android.widget.Button
import com.bratalia.tools.integral.R
import com.bratalia.tools.integral.utils.CountDownRegistry

/**
 * Shows the watch-video cool-down ("01:59") on the task button, which stays disabled meanwhile.
 * At the end the rows are bound again, which gives the button its task text back.
 * [elapsed] is the time already gone since the last video.
 */
class CountDownButtonTimer(
    private val adapter: TaskListAdapter,
    private val button: Button,
    private val elapsed: Long,
    millisInFuture: Long,
    interval: Long
) : CountDownTimer(millisInFuture, interval) {

    override fun onTick(millisUntilFinished: Long) {
        // Rounds up to whole seconds: 119001 ms left gives 120 seconds, shown as 2 minutes 0
        // seconds, and 1 ms left gives 1 second, so no tick shows zero.
        val seconds = (millisUntilFinished + 999) / 1000
        button.isEnabled = false
        button.text = button.context.getString(R.string.task_cool_down, seconds / 60, seconds % 60)
    }

    override fun onFinish() {
        // The registry is keyed by the button, so this finished timer is dropped for its button
        // before the rows are bound again.
        CountDownRegistry.timers.remove(button)
        button.isEnabled = true
        adapter.notifyDataSetChanged()
    }
}
