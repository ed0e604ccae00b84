/*
 * Receives a splash result from SplashView. The VIP exit calls none of these methods.
 */
package com.zenvivel.switchmodel.splash

interface SplashListener {
    fun onSuccess()
    fun onFailed()
    fun onClick()
}
