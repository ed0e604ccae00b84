/*
 * Drives the login screen through ApiClient: requestVerifyCode sends the phone number, and login
 * sends it with the received code, the device id and the app version. Answers go to the attached
 * LoginView; with no view attached they are dropped.
 */
package com.bratalia.tools.integral.managers.login

import com.bratalia.tools.integral.api.ApiCallback
import com.bratalia.tools.integral.api.ApiClient
import com.bratalia.tools.integral.bean.LoginResponse

/**
 * Phone + SMS-code login: asks the server to send a code, then logs in with it.
 */
class LoginPresenter {
    private var view: LoginView? = null

    fun attachView(v: LoginView) {
        view = v
    }

    fun requestVerifyCode(phone: String) {
        // Only the phone is sent, with no package name or token; the success bean is not read.
        ApiClient.getInstance().request(SEND_CODE_URL, mapOf("phone" to phone), object : ApiCallback {
            override fun onSuccess(result: Any?) {
                view?.onVerifyCodeSent()
            }

            override fun onError(code: Int, errorMsg: String) {
                view?.onError(code, errorMsg)
            }
        })
    }

    fun login(phone: String, code: String, deviceId: String, appVersion: String, cover: Boolean) {
        // cover goes into the query as the text "true" or "false".
        val params = mapOf(
            "phone" to phone, "code" to code, "deviceId" to deviceId,
            "appVersion" to appVersion, "cover" to cover.toString()
        )
        ApiClient.getInstance().request(LOGIN_URL, params, object : ApiCallback {
            override fun onSuccess(result: Any?) {
                view?.onLoginSucceeded(result as LoginResponse)
            }

            override fun onError(code: Int, errorMsg: String) {
                // Only BOUND_ELSEWHERE opens the take-over dialog, so the view can repeat login
                // with cover set; every other code, including -1 for network failures, goes to
                // onError.
                if (code == BOUND_ELSEWHERE) view?.showErrorDialog(errorMsg) else view?.onError(code, errorMsg)
            }
        })
    }

    companion object {
        const val SEND_CODE_URL = "https://integral.api.points.example/UserService/SendCode?"
        const val LOGIN_URL = "https://integral.api.points.example/UserService/Login?"

        /** statusCode of a login whose number is bound on another device (answered by a cover=true login). */
        const val BOUND_ELSEWHERE = 1002
    }
}
