/*
 * Receives SignManager's answers for MyGoldActivity. The rule comes first and is kept, because the
 * later sign-in state builds the calendar's steps from it together with the streak and today's
 * flag.
 */
package com.bratalia.tools.integral.activity

import com.bratalia.tools.integral.bean.SignRuleResponse
import com.bratalia.tools.integral.bean.UserInfoResponse
import com.bratalia.tools.integral.managers.sign.SignManager

/**
 * The hub's answers from SignManager: the rule draws the calendar; the day's sign-in updates the
 * gold and marks today in the calendar with the sign animation.
 */
class SignRuleCallback(private val activity: MyGoldActivity) : SignManager.SignCallback {
    /**
     * Null until onSignRule runs; a sign-in answer that arrives first passes null to setStepNum.
     */
    private var rule: SignRuleResponse? = null

    override fun onSignRule(response: SignRuleResponse) {
        activity.dismissDialog()
        rule = response
        activity.bindSignRule(response)
    }

    override fun onSignState(response: UserInfoResponse) {
        activity.onUserInfoLoaded(response)
        // A response without data stops after the gold update, so the calendar is not touched.
        val data = response.data ?: return
        activity.stepsView?.setStepNum(rule?.data?.getSignRuleList(data.comboNumber, data.isTodaySign))
        activity.stepsView?.startAnimation()
    }

    override fun onError(code: Int, errorMsg: String) {
        activity.dismissDialog()
        activity.showError(errorMsg)
    }
}
