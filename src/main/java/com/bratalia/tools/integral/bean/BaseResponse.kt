/*
 * Status, timestamp and error fields shared by the subclassing response types.
 */
package com.bratalia.tools.integral.bean

open class BaseResponse {
    var statusCode = 0
    var timeStamp: Long = 0
    var errorMsg: String? = null
    val dictionaryArray: Any? = null
}
