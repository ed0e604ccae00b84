/*
 * Opens the store page for the running app's own package name and then finishes the hub either
 * way; a device with no app to handle the link only prints the exception.
 */
package com.bratalia.tools.integral.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * The forced-update panel's button: opens the app's page in the app store and closes the hub.
 */
class ForceUpdateClickListener(private val activity: MyGoldActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        activity.finish()
    }
}
