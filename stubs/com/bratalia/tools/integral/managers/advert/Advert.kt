// Stand-in for an ad of the outside ad services (not rebuilt here): show() plays nothing, it reports
// the ad's life on the main thread in order: loaded, shown, rewarded, closed (reward video) or
// shown, completed, closed (full-screen video).
package com.bratalia.tools.integral.managers.advert

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log

class Advert(private val type: String) {
    private val handler = Handler(Looper.getMainLooper())

    fun show(
        activity: Activity, position: String, token: String, rewardName: String,
        rewardAmount: Int, rewardCount: Int, listener: RewardAdListener
    ) {
        Log.d("Advert", "stand-in reward video $type/$position: $rewardAmount $rewardName")
        handler.post {
            listener.onLoaded()
            listener.onShow()
            listener.onReward()
            listener.onRewardResult(true)
            listener.onClose()
        }
    }

    fun show(activity: Activity, position: String, p1: Int, p2: Int, listener: FullVideoAdListener) {
        Log.d("Advert", "stand-in full video $type/$position")
        handler.post {
            listener.onObShow()
            listener.onVideoComplete()
            listener.onObClose()
        }
    }
}
