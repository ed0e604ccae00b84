/*
 * Response carrying a list of ad entries, each an open flag plus string descriptors.
 */
package com.bratalia.tools.integral.bean

class ADVResponse : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean {
        var adIsOpen = false
        var adVid: String? = null
        var adSupportType: String? = null
        var adType: String? = null
        var adExtendData: String? = null

    }
}
