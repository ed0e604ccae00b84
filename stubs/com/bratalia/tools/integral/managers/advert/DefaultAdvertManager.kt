// Stand-in for the ad layer of the gold module (outside ad services, not rebuilt here): every ad it
// returns "plays through" at once (loaded, shown, rewarded, closed), so the task code runs its reward path.
package com.bratalia.tools.integral.managers.advert

class DefaultAdvertManager : AdvertManager {
    override fun getAd(type: String): Advert = Advert(type)
}
