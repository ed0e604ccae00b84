package com.zenvivel.switchmodel.bean

import com.zenvivel.switchmodel.SdkType

/**
 * The ad-switch configuration as the maker's switch server answers it: one item per ad action,
 * the splash ad order and countdown, and the ad limit. Missing parts mean "off".
 */
class SMResponseData(
    val data: List<Item> = emptyList(),
    val splashAdOrder: List<SdkType> = emptyList(),
    val splashTimeout: Int = 5,
    val limit: Int = 0
) {
    /**
     * One ad action ("full_video", "interaction", ...): whether it is switched on and the seconds
     * between two of its ads.
     */
    class Item(
        val uadActionKey: String?,
        val uadSwitch: Boolean = false,
        val uadIntervalSeconds: Int = 0
    )
}
