/*
 * Animates a view's background between the two colours passed in, whatever the view showed before
 * the scene change. createAnimator needs only the end values, so views that appear get the effect
 * and views that leave get none.
 */
package com.bratalia.tools.integral.transition

import android.animation.Animator
import android.animation.ValueAnimator
import android.transition.Transition
import android.transition.TransitionValues
import android.view.ViewGroup

/**
 * Turns the target's background from one colour into another.
 */
class ColorTransition(private val fromColor: Int, private val toColor: Int) : Transition() {

    override fun captureStartValues(values: TransitionValues) = capture(values)

    override fun captureEndValues(values: TransitionValues) = capture(values)

    private fun capture(values: TransitionValues) {
        values.values[BACKGROUND] = values.view.background
    }

    /** An effect, not a change of state: it runs even when start and end look alike. */
    override fun isTransitionRequired(start: TransitionValues?, end: TransitionValues?) = end != null

    override fun createAnimator(root: ViewGroup, start: TransitionValues?, end: TransitionValues?): Animator? {
        if (end == null) return null
        val view = end.view
        // ofArgb interpolates each colour channel separately, so the shades in between stay
        // between the two colours instead of mixing the packed ints.
        val animator = ValueAnimator.ofArgb(fromColor, toColor)
        animator.addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
        return animator
    }

    companion object {
        private const val BACKGROUND = "integral:color:background"
    }
}
