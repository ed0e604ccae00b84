// Stand-in for the ad layer of the gold module (outside ad services, not rebuilt here): what a
// full-screen video reports back.
package com.bratalia.tools.integral.managers.advert

interface FullVideoAdListener {
    fun onObShow()
    fun onObVideoBarClick()
    fun onObClose()
    fun onVideoComplete()
    fun onSkippedVideo()
    fun onError(errorCode: Int, errorMessage: String)
}
