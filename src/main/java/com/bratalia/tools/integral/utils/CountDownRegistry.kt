package com.bratalia.tools.integral.utils

import android.os.CountDownTimer
import android.widget.Button

/**
 * The cool-down timer running on each task button, so a rebind can cancel the old one.
 */
object CountDownRegistry {
    val timers: MutableMap<Button, CountDownTimer> = HashMap()
}
