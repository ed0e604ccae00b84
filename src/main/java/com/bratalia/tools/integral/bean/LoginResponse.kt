/*
 * Login response whose data pairs a user token record with a user record. Both nested objects are
 * nullable, while their numeric fields default to zero and their flags to false.
 */
package com.bratalia.tools.integral.bean

class LoginResponse : BaseResponse() {
    var data: DataBean? = null
    class DataBean {
        /**
         * Either part stays null until assigned, so readers must check both.
         */
        var userTokenDo: UserTokenDoBean? = null
        var userDo: UserDoBean? = null
        class UserTokenDoBean {
            var utId: String? = null
            var utUserId: String? = null
            /**
             * Timestamps are Long values that read as 0 when never set.
             */
            var utCreateTime: Long = 0
            var utUpdateTime: Long = 0
            var utValidity = 0
            var utApplicationId: String? = null
            var utIsDeleted = false
        }
        class UserDoBean {
            var userId: String? = null
            var userCreateTime: Long = 0
            var userUpdateTime: Long = 0
            var userPhone: String? = null
            var userNickName: String? = null
            var isUserIsBind = false
            var isUserIsDeleted = false
            var userPortraitUrl: String? = null
        }
    }
}
