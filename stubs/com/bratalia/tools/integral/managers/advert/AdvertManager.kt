// Stand-in for the ad layer of the gold module (outside ad services, not rebuilt here): the manager type
// that hands out an ad for an ad network name.
package com.bratalia.tools.integral.managers.advert

interface AdvertManager {
    fun getAd(type: String): Advert
}
