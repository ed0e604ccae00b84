/*
 * Moves views up to their end translationY at the end of a scene change, starting from an offset
 * set by the height of the view given at construction, not the target's own height.
 */
package com.bratalia.tools.integral.transition

import android.animation.Animator
import android.animation.ObjectAnimator
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup

/**
 * Slides the target up into place from a quarter of the given view's height below.
 */
class SlideTransition(private val view: View) : Transition() {

    override fun captureStartValues(values: TransitionValues) = capture(values)

    override fun captureEndValues(values: TransitionValues) = capture(values)

    private fun capture(values: TransitionValues) {
        values.values[TRANSLATION] = values.view.translationY
    }

    /** An effect, not a change of state: it runs even when start and end look alike. */
    override fun isTransitionRequired(start: TransitionValues?, end: TransitionValues?) = end != null

    override fun createAnimator(root: ViewGroup, start: TransitionValues?, end: TransitionValues?): Animator? {
        if (end == null) return null
        val to = end.values[TRANSLATION] as Float
        // Example: a 400 px reference view and an end translationY of 0 start the target at 100 px
        // and move it up to 0. The height is read when the animator is made, so a view not yet
        // laid out (height 0) gives no slide.
        return ObjectAnimator.ofFloat(end.view, View.TRANSLATION_Y, to + view.height / 4f, to)
    }

    companion object {
        private const val TRANSLATION = "integral:slide:translationY"
    }
}
