/*
 * Runs the launch splash. It counts one app run and builds a SplashController over a bare
 * FrameLayout, using the ad list and timeout of the shared SwitchModel, then hands the controller
 * to a SplashManager. Every outcome the listener gets, whether success, failure or a click, goes
 * to openMain, which starts CalculatorActivity with isSplash set and finishes this screen.
 */
package com.valvovo.calculators

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.valvovo.calculators.utils.AdSwitchChecker
import com.zenvivel.switchmodel.SwitchModel
import com.zenvivel.switchmodel.splash.SplashController
import com.zenvivel.switchmodel.splash.SplashListener
import com.zenvivel.switchmodel.splash.SplashManager

/**
 * The launcher screen: a splash over its own content view, with the ad order and countdown of the
 * switch configuration (no ad order: the logo countdown). Whatever the result, it opens the main
 * screen with isSplash and closes.
 */
class SplashActivity : Activity() {

    private val splashManager = SplashManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // one run per app start, not per recreation
        if (savedInstanceState == null) {
            AdSwitchChecker.incrementRunCount()
        }
        val container = FrameLayout(this)
        setContentView(container)
        // When no SwitchModel has been set yet, one made with SwitchModel(0) is installed, so the
        // instance read on the next line has been set.
        if (SwitchModel.getInstance() == null) {
            SwitchModel.setInstance(SwitchModel(0))
        }
        val switchModel = SwitchModel.getInstance()!!
        val controller = SplashController(this, container, object : SplashListener {
            override fun onSuccess() = openMain()
            override fun onFailed() = openMain()
            override fun onClick() = openMain()
        })
        controller.ads = switchModel.splashAds
        controller.timeout = switchModel.splashTimeout
        // An empty ad list is what switches the controller to logo mode; any ads at all turn logo
        // mode off.
        controller.isLogoMode = switchModel.splashAds.isEmpty()
        splashManager.show(controller)
        splashManager.start()
    }

    private fun openMain() {
        // left with Back before the splash ended (the app is closing), or recreated before it (the
        // new splash reports)
        if (isFinishing || isDestroyed) {
            return
        }
        // Finishing right after the start keeps the splash out of the back stack, so Back from the
        // main screen does not return here.
        startActivity(Intent(this, CalculatorActivity::class.java).putExtra("isSplash", true))
        finish()
    }
}
