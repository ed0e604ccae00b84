/*
 * Requests the sign-in rule and today's sign-in through ApiClient and forwards both to one
 * SignCallback. loadSignRule needs only the package name; loadSignState also needs the user's
 * token. Both use answer(), which casts the success bean and sends every error to the same
 * onError.
 */
package com.bratalia.tools.integral.managers.sign

import com.bratalia.tools.integral.api.ApiCallback
import com.bratalia.tools.integral.api.ApiClient
import com.bratalia.tools.integral.api.ApiParams
import com.bratalia.tools.integral.bean.SignRuleResponse
import com.bratalia.tools.integral.bean.UserInfoResponse

/**
 * The 7-day sign-in calendar: its rule (the gold of each day) and the day's sign-in.
 */
class SignManager {

    interface SignCallback {
        fun onSignRule(response: SignRuleResponse)

        /** The user's state after today's sign-in (isTodaySign true). */
        fun onSignState(response: UserInfoResponse)

        fun onError(code: Int, errorMsg: String)
    }

    /**
     * Read when an answer arrives, not when the request starts, so a callback set later still
     * receives it; while null, answers are dropped.
     */
    private var callback: SignCallback? = null

    fun setCallback(callback: SignCallback) {
        this.callback = callback
    }

    fun loadSignRule(packageName: String) {
        ApiClient.getInstance().request(SIGN_RULE_URL, mapOf("packageName" to packageName), answer { callback?.onSignRule(it as SignRuleResponse) })
    }

    /** Signs the user in for today (the server does nothing more if that is done) and answers the new state. */
    fun loadSignState(packageName: String, token: String) {
        ApiClient.getInstance().request(SIGN_IN_URL, ApiParams.buildParams(packageName, token), answer { callback?.onSignState(it as UserInfoResponse) })
    }

    /**
     * The casts in the success lambdas rely on ApiClient choosing SignRuleResponse or
     * UserInfoResponse from the url path.
     */
    private fun answer(success: (Any?) -> Unit) = object : ApiCallback {
        override fun onSuccess(result: Any?) = success(result)

        override fun onError(code: Int, errorMsg: String) {
            callback?.onError(code, errorMsg)
        }
    }

    companion object {
        const val SIGN_RULE_URL = "https://integral.api.points.example/SignService/SignRule?"
        const val SIGN_IN_URL = "https://integral.api.points.example/SignService/SignIn?"
    }
}
