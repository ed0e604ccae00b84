/*
 * Mutable settings with defaults: ads enabled, update flag 0, dialog fields empty.
 */
package com.bratalia.tools.integral.bean

class IntegralConfig {
    var advOpen = true //广告开关
    var needUpdate = 0
    var TX_APPID: String? = null
    var TT_APPID: String? = null
    var dialogType = ""
    var dialogPostId = ""
}
