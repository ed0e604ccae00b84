/*
 * Callbacks LoginPresenter makes after each request; showErrorDialog takes the place of onError
 * only for a BOUND_ELSEWHERE login answer.
 */
package com.bratalia.tools.integral.managers.login

import com.bratalia.tools.integral.bean.LoginResponse

/**
 * The login screen as LoginPresenter answers it (on the main thread).
 */
interface LoginView {
    fun onError(errorCode: Int, errorMsg: String)

    fun onVerifyCodeSent()

    fun onLoginSucceeded(response: LoginResponse)

    /** The number is bound on another device: asks whether to take it over (login again with cover). */
    fun showErrorDialog(msg: String)
}
