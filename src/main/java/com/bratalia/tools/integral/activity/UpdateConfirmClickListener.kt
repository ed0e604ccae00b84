/*
 * Finishes MyGoldActivity on the confirm tap; the clicked view is not used.
 */
package com.bratalia.tools.integral.activity

import android.view.View

/**
 * The service-notice panel's confirm button: the hub is out of service, so it closes.
 */
class UpdateConfirmClickListener(private val activity: MyGoldActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
