/*
 * Response data for a completed task, holding surplus, proportion and strategyExecuteId.
 */
package com.bratalia.tools.integral.bean

class TaskCompleteResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean {
        var surplus: Int = 0
        var proportion: Int = 0
        var strategyExecuteId: String? = null
    }
}
