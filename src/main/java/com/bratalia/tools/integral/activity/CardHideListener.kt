/*
 * Sets the hub's sign-in card to GONE when its animation ends, so the card no longer takes space
 * in MyGoldActivity's layout.
 */
package com.bratalia.tools.integral.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Ends the fade-out of the hub's sign-in card by taking it out of the layout.
 */
class CardHideListener(private val activity: MyGoldActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.signCardView.visibility = View.GONE
    }
}
