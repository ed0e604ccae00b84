/*
 * Supplies the TextViews that a ViewSwitcher swaps between: white 12 sp text, wrapped to its
 * content and centred.
 */
package com.bratalia.tools.integral.uiview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewSwitcher

internal class TextViewFactory(private val context: Context?) : ViewSwitcher.ViewFactory {
    /**
     * The switcher calls this whenever it needs a child, and each call returns a new TextView.
     */
    override fun makeView(): View {
        val textView = TextView(context)
        textView.setTextColor(Color.WHITE)
        textView.textSize = 12f
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,  // width
            FrameLayout.LayoutParams.WRAP_CONTENT
        ) // height

        params.gravity = Gravity.CENTER
        textView.layoutParams = params
        return textView
    }

}
