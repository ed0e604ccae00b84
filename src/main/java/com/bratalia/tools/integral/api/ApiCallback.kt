package com.bratalia.tools.integral.api

/**
 * Answer of one ApiClient request, always delivered on the main thread.
 */
interface ApiCallback {
    /** The parsed response bean of the endpoint (e.g. TaskCompleteResponse for TaskService/CompleteTask). */
    fun onSuccess(result: Any?)

    /** A statusCode other than ApiClient.SUCCESS, an HTTP error or a network failure (code -1). */
    fun onError(code: Int, errorMsg: String)
}
