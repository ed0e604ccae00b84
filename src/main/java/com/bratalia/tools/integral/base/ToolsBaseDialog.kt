/*
 * Requests no title in init, before any content is set, because a window feature must be requested
 * before setContentView.
 */
package com.bratalia.tools.integral.base

import android.app.Dialog
import android.content.Context
import android.view.Window

/**
 * Base dialog of the gold screens: a plain dialog without a title.
 */
open class ToolsBaseDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
