package com.bratalia.tools.integral.utils

import android.os.Handler
import android.os.Looper

/**
 * The main-thread handler the API answers are posted through. release() drops the answers still
 * pending, so none reaches a screen that has closed.
 */
object HandlerProvider {
    val handler = Handler(Looper.getMainLooper())

    fun release() {
        handler.removeCallbacksAndMessages(null)
    }
}
