/*
 * Builds the splash view during construction, then start() either runs a handler-driven countdown
 * or walks controller.ads through loadSdk. Every button and SDK callback funnels into
 * notifyResult, which maps a code to a SplashListener call and then to release(). release() stops
 * the countdown and passes cleanup to controller.release(). sdkIndex, vipClicked and each
 * attempt's click flag are shared between the SDK chain and the SDK callbacks. Delayed work goes
 * through one main-looper Handler.
 */
package com.zenvivel.switchmodel.splash

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import api.splash.Splash_API_HW
import api.splash.Splash_API_KS
import api.splash.Splash_API_TT
import api.splash.Splash_API_TT_MORE
import api.splash.Splash_API_TX

import com.zenvivel.dtcommon.utils.AppIconUtils
import com.zenvivel.switchmodel.R
import com.zenvivel.switchmodel.SdkType
import com.zenvivel.umlibrary.UMPostUtils

/**
 * Shows a splash in one of two ways. When controller.isLogoMode it runs a local countdown.
 * Otherwise it tries the SDKs in controller.ads in order, moving to the next on each failure, until
 * one shows or all fail.
 */
class SplashView(private val controller: SplashController) {

    /**
     * Length of one countdown step, so the label drops by one each tick.
     */
    private val tickMillis: Int = 1000
    /**
     * Seconds left. When isLogoMode, start() replaces this with controller.timeout.
     */
    private var countdown: Int = 5
    /**
     * Uses the main looper, so countdown ticks and delayed click reports run on the UI thread.
     * release() cancels only countdownTask through it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Result codes for notifyResult. The value 0 is also accepted and means an ad is on screen, so
     * nothing is reported yet.
     */
    private val successCode = 1
    /**
     * Internal so that ClickTask can pass it back into notifyResult.
     */
    internal val clickCode = 2
    private val failCode = 3
    private val vipCode = 4

    /**
     * Set when the VIP button is pressed. SDK time-over and dismiss callbacks check it so they do
     * not report success after a VIP exit.
     */
    private var vipClicked = false

    /**
     * Index into controller.ads of the SDK being tried. start() resets it to 0.
     */
    private var sdkIndex = 0

    /**
     * Looked up once in init from splash_layout. bodyLayout hosts the SDK ad, while iconLayout and
     * ggImage are hidden once an ad loads.
     */
    private lateinit var splashView: View
    private lateinit var ggImage: ImageView
    private lateinit var appNameText: TextView
    private lateinit var skipButton: TextView
    private lateinit var vipButton: TextView
    private lateinit var iconLayout: RelativeLayout
    private lateinit var bodyLayout: FrameLayout

    /**
     * Success fires when the count is 1, not 0. With timeout 5 the label reads 4, 3, 2, 1, and
     * success comes about 4 s after start(). With timeout 1 or less it succeeds on the first tick.
     */
    private val countdownTask = object : Runnable {
        override fun run() {
            if (countdown <= 1) {
                notifyResult(successCode)
                return
            }
            countdown--
            skipButton.text = String.format("\u8df3\u8fc7 %d", countdown)
            // Reschedules itself, so the loop runs until the count reaches 1 or release() removes
            // the task.
            handler.postDelayed(this, tickMillis.toLong())
        }
    }

    /**
     * The view is attached to controller.container here at construction, not in start().
     */
    init {
        val inflater = LayoutInflater.from(activity)

        // Inflated without a parent. The view joins the hierarchy only through the addView call at
        // the end of init.
        splashView = inflater.inflate(R.layout.splash_layout, null)
        ggImage = splashView.findViewById(R.id.GGImg)
        appNameText = splashView.findViewById(R.id.bottom_appName)
        skipButton = splashView.findViewById(R.id.skipText)
        vipButton = splashView.findViewById(R.id.splash_vip)
        iconLayout = splashView.findViewById(R.id.iconLayout)
        bodyLayout = splashView.findViewById(R.id.sp_body_layout)

        val appIcon = splashView.findViewById<ImageView>(R.id.bottom_appIcon)
        // On API 26 and later the icon comes from AppIconUtils. Below that, the icon drawable is
        // cast to BitmapDrawable and its bitmap is used.
        if (Build.VERSION.SDK_INT >= 26) {
            appIcon.setImageBitmap(AppIconUtils.getAppIcon(activity, activity.packageName))
        } else {
            val packageName = activity.packageName
            var bitmap: Bitmap? = null
            try {
                val pm = activity.packageManager
                val appInfo = pm.getApplicationInfo(packageName, 0)
                val d = appInfo.loadIcon(pm) as BitmapDrawable
                bitmap = d.bitmap
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            appIcon.setImageBitmap(bitmap)
        }
        var name: String? = null
        try {
            val pm = activity.packageManager
            val appInfo = activity.applicationInfo
            name = pm.getApplicationLabel(appInfo).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        appNameText.text = name
        controller.container.addView(splashView)
    }

    /**
     * Disables the button so a second tap cannot report twice, and sets vipClicked for the SDK
     * callbacks. The vipCode branch only releases the view, so the listener hears nothing.
     */
    private fun onVipClick(v: View) {
        v.isEnabled = false
        vipClicked = true
        trackEvent("vipClick")
        notifyResult(vipCode)
    }

    /**
     * Skip counts as success. The button is disabled against repeat taps, and the listener gets
     * onSuccess.
     */
    private fun onSkipClick(v: View) {
        v.isEnabled = false
        notifyResult(successCode)
    }

    /**
     * Every nonzero code releases the view. If controller.listener is null, nothing happens at all,
     * not even the release.
     */
    internal fun notifyResult(code: Int) {
        controller.listener?.let {
            // Codes outside these five branches fall through the when with no effect.
            when (code) {
                successCode -> {
                    it.onSuccess()
                    release()
                }
                failCode -> {
                    it.onFailed()
                    release()
                }
                clickCode -> {
                    it.onClick()
                    release()
                }
                vipCode -> {
                    release()
                }
                // Sent from the SDK show callbacks. The ad is now visible, so no result is
                // reported and the view is not released yet.
                0 -> {
                }
            }
        }
    }

    /**
     * Past the end of controller.ads this reports failure. It needs ads to be non-null.
     */
    private fun advanceSdk() {
        // The index is incremented before the bounds check. For example, with two ads a failure at
        // index 1 makes the index 2, which equals the size and ends the chain.
        sdkIndex++
        if (sdkIndex < controller.ads!!.size) {
            loadSdk(controller.ads!![sdkIndex])
        } else {
            onAllSdkFailed("All Sdk Failed")
        }
    }

    /**
     * Logs the tag, then reports failCode, which calls onFailed and releases the view.
     */
    private fun onAllSdkFailed(tag: String) {
        Log.e("SwitchModel", "SplashView $tag")
        notifyResult(failCode)
    }

    /**
     * Throws if controller.context is null, and every use of activity depends on it.
     */
    private val activity: Activity get() = controller.context!!

    /**
     * Sends one adkp analytics event whose only attribute, type, carries the given string, such as
     * csjLoad or hwFail with its code.
     */
    private fun trackEvent(type: String) {
        val map = HashMap<String, String>()
        map["type"] = type
        UMPostUtils.onEventMap(activity.applicationContext, "adkp", map)
    }

    /**
     * Starts one SDK attempt. isClick is local to this attempt and captured by its listener, so
     * after a click the time-over or dismiss callback leaves the result to the delayed click
     * report. A case that cannot start calls advanceSdk at once, which calls loadSdk again for the
     * next entry.
     */
    private fun loadSdk(sdk: SdkType) {
        var isClick = false
        when (sdk) {
            // Both branches advance, so this type never loads an ad here. The branches differ only
            // in the log line.
            SdkType.CSJMORE -> {
                val wrapper = Splash_API_TT_MORE.getInstance()
                if (wrapper == null) {
                    Log.e("SwitchModel", "SplashView No CSJMore SDK")
                    advanceSdk()
                } else {
                    Log.e("SwitchModel", "SplashView No CSJMore PosID")
                    advanceSdk()
                }
            }
            SdkType.CSJ -> {
                val wrapper = Splash_API_TT.getInstance()
                if (wrapper == null) {
                    Log.e("SwitchModel", "SplashView No CSJ SDK")
                    advanceSdk()
                } else if (controller.splashCsjPosId.isNullOrEmpty()) {
                    Log.e("SwitchModel", "SplashView No CSJ PosID")
                    advanceSdk()
                } else {
                    wrapper.LoadSplash(activity, controller.splashCsjPosId, bodyLayout, 1, object : Splash_API_TT.TTSplashListener {
                        override fun onClicked() {
                            trackEvent("csjClick")
                            isClick = true
                            // The click result is posted 500 ms after the click.
                            handler.postDelayed({ notifyResult(clickCode) }, 500)
                        }

                        // Errors fall through to the next SDK in controller.ads.
                        override fun onError(code: Int, message: String?) {
                            Log.e("SwitchModel", "SplashView JRTTError:$code $message")
                            trackEvent("csjFail:code=$code msg=$message")
                            advanceSdk()
                        }

                        override fun onLoaded() {
                            trackEvent("csjLoad")
                            // The ad has loaded, so iconLayout and ggImage are hidden and only the
                            // ad in bodyLayout stays visible.
                            iconLayout.visibility = View.GONE
                            ggImage.visibility = View.GONE
                        }

                        override fun onShow() {
                            notifyResult(0)
                            trackEvent("csjShow")
                        }

                        override fun onTimeOver() {
                            // After a click, the delayed click report owns the result, and after a
                            // VIP exit the view is already released. Success is sent only when
                            // neither has happened.
                            if (!isClick && !vipClicked) {
                                notifyResult(successCode)
                            }
                        }
                    })
                }
            }
            SdkType.GDT -> {
                val wrapper = Splash_API_TX.getInstance()
                if (wrapper == null) {
                    Log.e("SwitchModel", "SplashView No GDT SDK")
                    advanceSdk()
                } else if (controller.splashGdtAppId.isNullOrEmpty()) {
                    Log.e("SwitchModel", "SplashView No GDT PosID")
                    advanceSdk()
                } else {
                    wrapper.loadSplashTx(bodyLayout, controller.splashGdtAppId, object : Splash_API_TX.TXSplashListener {

                        override fun onClick() {
                            trackEvent("gdtClick")
                            isClick = true
                            // The click result is posted 500 ms after the click.
                            handler.postDelayed({ notifyResult(clickCode) }, 500)
                        }

                        // Plays the role that onTimeOver plays in the CSJ and HW paths, with the
                        // same click and VIP guard.
                        override fun onDismissed() {
                            if (!isClick && !vipClicked) {
                                notifyResult(successCode)
                            }
                        }

                        override fun onFailed(code: String, msg: String) {
                            Log.e("SwitchModel", "SplashView GDTFail:$code:$msg")
                            trackEvent("csjFail:code=$code msg=$msg")
                            advanceSdk()
                        }

                        override fun onLoaded() {
                            iconLayout.visibility = View.GONE
                            ggImage.visibility = View.GONE
                            trackEvent("gdtLoad")
                        }

                        override fun onPresent() {
                            trackEvent("gdtShow")
                            notifyResult(0)
                        }

                    })
                }
            }
            SdkType.KS -> {
                val wrapper = Splash_API_KS.getInstance()
                if (wrapper == null) {
                    Log.e("SwitchModel", "SplashView No KS SDK")
                    advanceSdk()
                } else {
                    // no KS native position id is available, so the next SDK is tried
                    Log.e("SwitchModel", "SplashView No KS PosID")
                    advanceSdk()
                }
            }
            SdkType.HW -> {
                val manufacturer = Build.MANUFACTURER
                // HW is tried only when the manufacturer is HUAWEI or HONOR, ignoring case. Any
                // other device advances without logging.
                if (manufacturer.equals("HUAWEI", ignoreCase = true) || manufacturer.equals("HONOR", ignoreCase = true)) {
                    val wrapper = Splash_API_HW.getInstance()
                    if (wrapper == null) {
                        Log.e("SwitchModel", "SplashView No HW SDK")
                        advanceSdk()
                    } else {
                        wrapper.LoadSplash(activity, null, bodyLayout, -1, object : Splash_API_HW.HWSplashListener {
                            override fun onClicked() {
                                trackEvent("hwClick")
                                Log.e("SwitchModel", "SplashView  HW hwClick")
                                isClick = true
                                // The delayed click goes through ClickTask instead of a lambda,
                                // and it ends in the same notifyResult(clickCode) call.
                                handler.postDelayed(ClickTask(this@SplashView), 500)
                            }

                            override fun onError(code: Int, message: String?) {
                                Log.e("SwitchModel", "SplashView HWError:$code $message")
                                trackEvent("hwFail:code=$code msg=$message")
                                advanceSdk()
                            }

                            override fun onLoaded() {
                                iconLayout.visibility = View.GONE
                                ggImage.visibility = View.GONE
                                trackEvent("hwLoad")
                            }

                            override fun onShow() {
                                trackEvent("hwShow")
                                notifyResult(0)
                            }

                            override fun onTimeOver() {
                                Log.e("SwitchModel", "SplashView  HW onTimeOver")
                                // The same guard as the CSJ time-over: success is sent only if
                                // neither an ad click nor the VIP button has fired.
                                if (!isClick && !vipClicked) {
                                    notifyResult(successCode)
                                }
                            }

                        })
                    }
                } else {
                    advanceSdk()
                }
            }
            else -> {
                // Any other SdkType ends the whole chain at once rather than advancing, even when
                // later entries remain.
                Log.e("SwitchModel", "SplashView No Select SDK")
                onAllSdkFailed("No Select SDK")
            }
        }
    }

    fun start() {
        // Reset so that each start() begins with the first entry of controller.ads.
        sdkIndex = 0
        // The VIP button appears only when isVipShown.
        if (controller.isVipShown) {
            vipButton.visibility = View.VISIBLE
            vipButton.setOnClickListener { v -> onVipClick(v) }
        }
        if (controller.isLogoMode) {
            countdown = controller.timeout
            // The skip button appears only for timeouts of 3 or more. With timeout 2, the first
            // tick drops the count to 1 and the next tick succeeds about 1 s after start(), with
            // no way to skip.
            if (controller.timeout >= 3) {
                skipButton.setOnClickListener { v -> onSkipClick(v) }
                skipButton.visibility = View.VISIBLE
            }
        }
        // The logo path needs no network. Otherwise any connected network counts, and a missing
        // ConnectivityManager counts as offline.
        val hasNetwork = if (controller.isLogoMode) {
            true
        } else {
            val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            cm?.allNetworkInfo?.any { it.state == NetworkInfo.State.CONNECTED } ?: false
        }

        if (controller.isLogoMode) {
            trackEvent("showLogo")
            // Posted rather than run directly, so the first tick happens on a later main-loop pass
            // after start() returns.
            handler.post(countdownTask)
        } else if (hasNetwork) {
            // A null or empty ads list reports failure without trying any SDK.
            if (!controller.ads.isNullOrEmpty()) {
                // Sent once per start() before the first SDK is tried, not once per SDK attempt.
                UMPostUtils.onEvent(activity.applicationContext, "flash_start")
                loadSdk(controller.ads!![sdkIndex])
            } else {
                Log.e("SwitchModel", "SplashView No AdvOrderArr")
                trackEvent("noAdOrderArr")
                notifyResult(failCode)
            }
        } else {
            // With no connected network, no SDK is tried. A no_internet event is sent and failure
            // is reported at once.
            UMPostUtils.onEvent(activity.applicationContext, "no_internet")
            Log.e("SwitchModel", "SplashView No NetWork")
            notifyResult(failCode)
        }
    }

    /**
     * Can run more than once for one view, for example from SplashManager.show after a result has
     * already released it.
     */
    fun release() {
        try {
            handler.removeCallbacks(countdownTask)
            controller.release()
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions are not rethrown. The file, method and position of the top stack frame
            // are sent as a flash_failed event instead.
            val trace = e.stackTrace[0]
            val map = HashMap<String, String>()
            map["detachError"] = "File=" + trace.fileName + "-Line=" + trace.lineNumber + "-Method=" + trace.methodName
            UMPostUtils.onEventMap(activity.applicationContext, "flash_failed", map)
        }

    }

}
