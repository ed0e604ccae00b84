package com.bratalia.tools.integral.uiview

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import com.bratalia.tools.integral.utils.CommonUtils.TextProvider
import java.util.Timer
import java.util.TimerTask

/**
 * @Description: 文字切换
 */
class SwitchTextView : TextSwitcher {
    private var timer: Timer? = null

    /**
     * Only the attribute constructor installs the view factory and animations.
     */
    constructor(context:Context?) : super(context)
    constructor(context:Context?, attrs: AttributeSet?) : super(context, attrs) {
        setFactory(TextViewFactory(context))
        //进出动画
        val slideIn = TranslateAnimation(
            Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
            Animation.ABSOLUTE, 50f, Animation.ABSOLUTE, 0.0f
        )
        val slideOut = TranslateAnimation(
            Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
            Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -50f
        )
        val fadeIn: Animation = AlphaAnimation(0f, 1f)
        val fadeOut: Animation = AlphaAnimation(1f, 0f)
        val inSet = AnimationSet(true)
        inSet.addAnimation(slideIn)
        inSet.addAnimation(fadeIn)
        // A 3000 ms transition fits inside the 4000 ms switch period.
        inSet.duration = 3000
        val outSet = AnimationSet(true)
        outSet.addAnimation(slideOut)
        outSet.addAnimation(fadeOut)
        outSet.duration = 3000
        setInAnimation(inSet)
        setOutAnimation(outSet)
    }

    fun startAutoSwitch() {
        setText(TextProvider.nextText())
        // TimerTask runs off the main thread, so setText is posted back to the view. The first
        // switch comes 4 s after the immediate setText. A second call replaces the running timer.
        timer?.cancel()
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                post {
                    setText(
                        TextProvider.nextText()
                    )
                }
            }
        },4000,4000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Off the window (its screen closes) the timer would otherwise run on and hold the view.
        timer?.cancel()
    }
}
