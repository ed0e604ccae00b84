/*
 * A plain holder handed to one splash. The constructor fixes the container, and the other settings
 * are mutable properties that keep their defaults until set.
 */
package com.zenvivel.switchmodel.splash

import android.app.Activity
import android.view.ViewGroup
import com.zenvivel.switchmodel.SdkType

/**
 * What one splash needs: the activity, the container the splash view is added to (given to the
 * splash alone), the listener of its result and the settings from the switch configuration.
 */
class SplashController(
    var context: Activity?,
    val container: ViewGroup,
    var listener: SplashListener?
) {
    /** The ad SDKs to try, in order. */
    var ads: List<SdkType>? = null
    var splashCsjPosId: String? = null
    var splashGdtAppId: String? = null
    /** Shows the VIP button. */
    var isVipShown = false
    /** Runs the logo countdown instead of the ad SDKs. */
    var isLogoMode = false
    /** Countdown seconds of the logo mode. */
    var timeout = 5

    /**
     * Takes the splash view out of its container.
     */
    fun release() {
        // Removes every child, not only the splash view, which is why the container must hold
        // nothing else.
        container.removeAllViews()
    }
}
