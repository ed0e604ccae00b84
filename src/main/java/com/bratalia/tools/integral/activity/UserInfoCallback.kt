/*
 * Runs MyGoldActivity's loading in order: the user-info answer closes the loading dialog and shows
 * the gold, and only then is the sign-in rule requested through the activity's SignManager.
 */
package com.bratalia.tools.integral.activity

import com.bratalia.tools.integral.api.ApiCallback
import com.bratalia.tools.integral.bean.UserInfoResponse

/**
 * The hub's answer to UserManager.loadUserInfo: shows the gold, then loads the sign-in calendar
 * (which needs the user's streak).
 */
class UserInfoCallback(private val activity: MyGoldActivity) : ApiCallback {
    override fun onSuccess(result: Any?) {
        activity.dismissDialog()
        activity.onUserInfoLoaded(result as UserInfoResponse)
        // A null signManager skips the rule request; an error answer never reaches this step, so
        // the calendar stays unloaded.
        activity.signManager?.loadSignRule(activity.packageName)
    }

    override fun onError(code: Int, errorMsg: String) {
        activity.dismissDialog()
        activity.showError(errorMsg)
    }
}
