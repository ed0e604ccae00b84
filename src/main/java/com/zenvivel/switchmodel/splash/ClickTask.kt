/*
 * Runnable that passes the click result code back into its SplashView.
 */
package com.zenvivel.switchmodel.splash

class ClickTask(val owner: SplashView) : Runnable {
    override fun run() {
        owner.notifyResult(owner.clickCode)
    }
}
