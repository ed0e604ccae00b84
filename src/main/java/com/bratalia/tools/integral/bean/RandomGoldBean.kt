/*
 * Response whose data holds a single integer amount, zero by default.
 */
package com.bratalia.tools.integral.bean

class RandomGoldBean : BaseResponse() {
    var data: DataBean? = null
    class DataBean {
        var ifAmount = 0
    }
}
