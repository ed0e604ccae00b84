/*
 * Grows views present at the end of a scene change, capturing both scale factors and animating
 * them together.
 */
package com.bratalia.tools.integral.transition

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup

/**
 * Scales the target from its start scale (0 when start and end agree) to its end scale.
 */
class ScaleTransition : Transition() {

    override fun captureStartValues(values: TransitionValues) = capture(values)

    override fun captureEndValues(values: TransitionValues) = capture(values)

    private fun capture(values: TransitionValues) {
        values.values[SCALE_X] = values.view.scaleX
        values.values[SCALE_Y] = values.view.scaleY
    }

    /** An effect, not a change of state: it runs even when start and end look alike. */
    override fun isTransitionRequired(start: TransitionValues?, end: TransitionValues?) = end != null

    override fun createAnimator(root: ViewGroup, start: TransitionValues?, end: TransitionValues?): Animator? {
        if (end == null) return null
        val toX = end.values[SCALE_X] as Float
        val toY = end.values[SCALE_Y] as Float
        // Each axis picks its start on its own: start scales 0.5 and 1 with end scales 1 and 1
        // give X from 0.5 and Y from 0, since only X changed.
        val fromX = (start?.values?.get(SCALE_X) as Float?)?.takeIf { it != toX } ?: 0f
        val fromY = (start?.values?.get(SCALE_Y) as Float?)?.takeIf { it != toY } ?: 0f
        // One animator with two holders keeps both axes on the same timing and duration.
        return ObjectAnimator.ofPropertyValuesHolder(
            end.view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, fromX, toX),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, fromY, toY)
        )
    }

    companion object {
        private const val SCALE_X = "integral:scale:scaleX"
        private const val SCALE_Y = "integral:scale:scaleY"
    }
}
