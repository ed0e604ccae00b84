/*
 * Bumps a view's translationZ up and back down, using another view's elevation to set how high it
 * goes. The captured end translationZ is the level it starts from and returns to.
 */
package com.bratalia.tools.integral.transition

import android.animation.Animator
import android.animation.ObjectAnimator
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup

/**
 * Lifts the target above the given view's elevation and lets it settle back.
 */
class ElevationTransition(private val view: View) : Transition() {

    override fun captureStartValues(values: TransitionValues) = capture(values)

    override fun captureEndValues(values: TransitionValues) = capture(values)

    private fun capture(values: TransitionValues) {
        values.values[TRANSLATION_Z] = values.view.translationZ
    }

    /** An effect, not a change of state: it runs even when start and end look alike. */
    override fun isTransitionRequired(start: TransitionValues?, end: TransitionValues?) = end != null

    override fun createAnimator(root: ViewGroup, start: TransitionValues?, end: TransitionValues?): Animator? {
        if (end == null) return null
        val rest = end.values[TRANSLATION_Z] as Float
        // Example: with the reference view at 4 px elevation on a density-2 screen, lift is 4 + 16
        // = 20 px.
        val lift = view.elevation + 8 * view.resources.displayMetrics.density
        // With three values the animator rises to rest plus lift and ends exactly at rest, so the
        // view's final translationZ does not change.
        return ObjectAnimator.ofFloat(end.view, View.TRANSLATION_Z, rest, rest + lift, rest)
    }

    companion object {
        private const val TRANSLATION_Z = "integral:elevation:translationZ"
    }
}
