/*
 * Builds the query maps that ApiClient encodes: user requests carry the package name and token,
 * and the task claim adds taskId to a new map.
 */
package com.bratalia.tools.integral.api

/**
 * Query parameters of the points service requests.
 */
object ApiParams {

    fun buildParams(packageName: String, token: String): Map<String, String> {
        return mapOf("packageName" to packageName, "token" to token)
    }

    fun completeTaskParams(packageName: String, token: String, taskId: String): Map<String, String> {
        return buildParams(packageName, token) + ("taskId" to taskId)
    }
}
