/*
 * Runs every points-service request as one GET on a shared pool. target() may move the url to
 * another host, query() appends the encoded params, and beanClass() picks the Gson type from the
 * url's path. Each outcome is posted through HandlerProvider's handler, so callbacks never run on
 * the worker thread. The singleton shares one Gson and one pool among all managers.
 */
package com.bratalia.tools.integral.api

import com.bratalia.tools.integral.bean.BaseResponse
import com.bratalia.tools.integral.bean.LoginResponse
import com.bratalia.tools.integral.bean.RandomGoldBean
import com.bratalia.tools.integral.bean.SignRuleResponse
import com.bratalia.tools.integral.bean.TaskBean
import com.bratalia.tools.integral.bean.TaskCompleteResponse
import com.bratalia.tools.integral.bean.UserInfoResponse
import com.bratalia.tools.integral.utils.HandlerProvider
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * Calls the points service: a GET of the url (which ends in "?") plus the params as a query string,
 * on a worker thread. The JSON answer is parsed into the bean of the endpoint (chosen by the url's
 * "Service/Method" path) and handed to the callback on the main thread.
 *
 * The system property [BASE_URL_PROPERTY] (e.g. "http://127.0.0.1:8080") points every request at
 * another server: the url keeps its path and loses its own scheme and host.
 */
class ApiClient private constructor() {

    private val gson = Gson()
    /**
     * The cached pool grows as needed and reuses idle threads; daemon threads do not keep the
     * process alive for pending requests.
     */
    private val executor = Executors.newCachedThreadPool { r ->
        Thread(r, "integral-api").apply { isDaemon = true }
    }

    fun request(url: String, params: Map<String, String>, callback: ApiCallback) {
        executor.execute {
            try {
                // The query is appended with no separator added, so a url without its trailing "?"
                // would join its path to the first key.
                val conn = URL(target(url) + query(params)).openConnection() as HttpURLConnection
                conn.connectTimeout = TIMEOUT
                conn.readTimeout = TIMEOUT
                // Reading responseCode sends the request; a network failure here is caught and
                // reported with code -1.
                val status = conn.responseCode
                if (status != HttpURLConnection.HTTP_OK) {
                    deliver { callback.onError(status, conn.responseMessage ?: "HTTP $status") }
                    return@execute
                }
                // use closes the reader even when reading throws.
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                // A body that parses to null, such as an empty body, becomes a default
                // BaseResponse, and its statusCode then decides the path.
                val bean = gson.fromJson(body, beanClass(url)) ?: BaseResponse()
                // HTTP 200 only shows the transport worked; the body's own statusCode must also
                // equal SUCCESS for onSuccess to run.
                if (bean.statusCode == SUCCESS) {
                    deliver { callback.onSuccess(bean) }
                } else {
                    deliver { callback.onError(bean.statusCode, bean.errorMsg ?: "") }
                }
            } catch (e: Exception) {
                // Also covers malformed JSON and a malformed url, reported with the exception's
                // text.
                deliver { callback.onError(-1, e.toString()) }
            }
        }
    }

    private fun deliver(block: () -> Unit) {
        HandlerProvider.handler.post { block() }
    }

    private fun target(url: String): String {
        // Read on every request, so setting or clearing the property takes effect from the next
        // call.
        val base = System.getProperty(BASE_URL_PROPERTY)
        if (base.isNullOrEmpty()) return url
        return base.trimEnd('/') + URL(url).path + "?"
    }

    /**
     * An empty map gives an empty string; keys and values are form-encoded as UTF-8, so a space
     * becomes "+".
     */
    private fun query(params: Map<String, String>): String {
        return params.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
    }

    private fun beanClass(url: String): Class<out BaseResponse> {
        val path = URL(url).path
        // Matched by path suffix in the map's order; a path with no entry, such as
        // UserService/SendCode, falls back to BaseResponse, and that is what onSuccess then
        // receives.
        return BEANS.entries.firstOrNull { path.endsWith(it.key) }?.value ?: BaseResponse::class.java
    }

    companion object {
        const val BASE_URL_PROPERTY = "integral.api.base"
        /**
         * Compared with the statusCode in the body, not with the HTTP status.
         */
        const val SUCCESS = 200
        /**
         * Milliseconds, used as both the connect and the read timeout.
         */
        private const val TIMEOUT = 15000

        /** The endpoints' answers, by "Service/Method". */
        private val BEANS = mapOf(
            "UserService/Login" to LoginResponse::class.java,
            "UserService/UserInfo" to UserInfoResponse::class.java,
            "SignService/SignRule" to SignRuleResponse::class.java,
            "SignService/SignIn" to UserInfoResponse::class.java,
            "TaskService/GetTaskList" to TaskBean::class.java,
            "TaskService/CompleteTask" to TaskCompleteResponse::class.java,
            "IntegralService/RandomIntegral" to RandomGoldBean::class.java
        )

        private val instance = ApiClient()

        @JvmStatic
        fun getInstance(): ApiClient = instance
    }
}
