// Stand-in for the ad layer of the gold module (outside ad services, not rebuilt here): what a reward
// video reports back.
package com.bratalia.tools.integral.managers.advert

interface RewardAdListener {
    fun onLoaded()
    fun onShow()
    fun onClick()
    fun onClose()
    fun onReward()
    fun onError(errorCode: Int, errorMessage: String)
    fun onRewardResult(rewardVerify: Boolean)
}
