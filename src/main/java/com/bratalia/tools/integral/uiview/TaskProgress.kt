/*
 * Shows the progress as a whole-number percentage, drawn in white at the centre of the bar. Each
 * setProgress call rebuilds the label, and onDraw paints it over the bar that ProgressBar draws.
 */
package com.bratalia.tools.integral.uiview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ProgressBar
import com.pgl.sys.ces.a.b

/**
 * @Description: 自定义进度显示
 */
class TaskProgress : ProgressBar {
    private var text: String? = null
    private var paint: Paint? = null
    private var textBounds: Rect? = null

    constructor(context:Context?) : super(context)
    constructor(context:Context?, attrs: AttributeSet?) : super(context, attrs) {
        paint = Paint()
        paint!!.isAntiAlias = true
        paint!!.color = Color.WHITE
        paint!!.textSize = b.b(this.context, 10f).toFloat()
        textBounds = Rect()
    }

    private fun setText(progress: Int) {
        // Truncates rather than rounds: progress 37 of max 200 gives 18.5, shown as 18%.
        text = (100.0 * (progress / max.toDouble())).toInt().toString() + "%"
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint!!.textAlign = Paint.Align.CENTER
        paint!!.getTextBounds(text, 0, text!!.length, textBounds)
        // height/2 minus the bounds' centerY puts the middle of the glyphs, not their baseline, at
        // mid-height.
        canvas!!.drawText(
            text!!, (width / 2).toFloat(),
            (height / 2 - textBounds!!.centerY()).toFloat(), paint!!
        )
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        setText(progress)
    }
}
