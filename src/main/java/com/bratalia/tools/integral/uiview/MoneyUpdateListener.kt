package com.bratalia.tools.integral.uiview

import android.animation.ValueAnimator

/**
 * Writes the counting-up gold amount into its GoldTextView as a whole number.
 */
class MoneyUpdateListener(private val view: GoldTextView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.text = (animation.animatedValue as Float).toInt().toString()
    }
}
