/*
 * Response data holding totalIntegral, todayIntegral, comboNumber and isTodaySign, with zero or
 * false by default.
 */
package com.bratalia.tools.integral.bean

class UserInfoResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean {
        var totalIntegral: Int = 0
        var comboNumber: Int = 0
        var todayIntegral: Int = 0
        var isTodaySign: Boolean = false
    }
}
