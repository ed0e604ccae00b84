/*
 * Fetches user info through ApiClient, stores it in the companion's userInfo and forwards it to
 * one ApiCallback. userInfo is shared by all instances, and only this class writes it.
 */
package com.bratalia.tools.integral.managers.user

import com.bratalia.tools.integral.api.ApiCallback
import com.bratalia.tools.integral.api.ApiClient
import com.bratalia.tools.integral.api.ApiParams
import com.bratalia.tools.integral.bean.UserInfoResponse

/**
 * Loads the logged-in user's gold, today's gold and sign-in state. The last answer is kept in
 * [userInfo] until clearUserInfo() (called when another user logs in).
 */
class UserManager {
    private var callback: ApiCallback? = null

    fun setCallback(callback: ApiCallback) {
        this.callback = callback
    }

    fun loadUserInfo(packageName: String, token: String) {
        ApiClient.getInstance().request(USER_INFO_URL, ApiParams.buildParams(packageName, token), object : ApiCallback {
            override fun onSuccess(result: Any?) {
                // Stored before forwarding, so the callback already sees the new value in
                // userInfo; an error leaves the old value in place.
                userInfo = result as UserInfoResponse
                callback?.onSuccess(result)
            }

            override fun onError(code: Int, errorMsg: String) {
                callback?.onError(code, errorMsg)
            }
        })
    }

    companion object {
        const val USER_INFO_URL = "https://integral.api.points.example/UserService/UserInfo?"

        @JvmStatic
        var userInfo: UserInfoResponse? = null
            /**
             * Outside code can read or clear userInfo but cannot replace it.
             */
            private set

        @JvmStatic
        fun clearUserInfo() {
            userInfo = null
        }
    }
}
