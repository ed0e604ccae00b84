/*
 * Keeps at most one SplashView. show() releases the previous view before building the next one,
 * and start() only acts on the latest view.
 */
package com.zenvivel.switchmodel.splash

class SplashManager {
    private var view: SplashView? = null

    fun show(controller: SplashController) {
        view?.release()
        view = SplashView(controller)
    }

    fun start() {
        view?.start()
    }
}
