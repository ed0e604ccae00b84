/*
 * Animates alpha for views present at the end of a scene change, using the alpha captured before
 * and after it.
 */
package com.bratalia.tools.integral.transition

import android.animation.Animator
import android.animation.ObjectAnimator
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup

/**
 * Fades the target in: from its start alpha (0 when start and end agree) to its end alpha.
 */
class FadeTransition : Transition() {

    override fun captureStartValues(values: TransitionValues) = capture(values)

    override fun captureEndValues(values: TransitionValues) = capture(values)

    private fun capture(values: TransitionValues) {
        values.values[ALPHA] = values.view.alpha
    }

    /** An effect, not a change of state: it runs even when start and end look alike. */
    override fun isTransitionRequired(start: TransitionValues?, end: TransitionValues?) = end != null

    override fun createAnimator(root: ViewGroup, start: TransitionValues?, end: TransitionValues?): Animator? {
        if (end == null) return null
        val to = end.values[ALPHA] as Float
        // Example: start 0.3 and end 1 fades from 0.3; start and end both 1, or no start values,
        // fade from 0 to 1, so a visible view that did not change still fades in.
        val from = (start?.values?.get(ALPHA) as Float?)?.takeIf { it != to } ?: 0f
        return ObjectAnimator.ofFloat(end.view, View.ALPHA, from, to)
    }

    companion object {
        private const val ALPHA = "integral:fade:alpha"
    }
}
