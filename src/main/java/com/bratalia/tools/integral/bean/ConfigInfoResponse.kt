/*
 * Response data holding the API version and minimum API version strings.
 */
package com.bratalia.tools.integral.bean

class ConfigInfoResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean {
        var apiVersion: String? = null
        var apiMinVersion: String? = null
    }
}
