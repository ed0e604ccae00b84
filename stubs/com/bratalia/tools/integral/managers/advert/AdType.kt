// Stand-in for the ad layer of the gold module (outside ad services, not rebuilt here): the kinds of ad
// the turntable can ask for.
package com.bratalia.tools.integral.managers.advert

enum class AdType {
    REWARD_VIDEO,
    FULL_VIDEO
}
