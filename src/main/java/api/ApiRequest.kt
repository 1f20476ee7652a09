/*
 * Builds an OkHttp request under the parent API path, adds the saved bearer token when one exists,
 * executes it synchronously and returns the raw body text. Any non-success status becomes an
 * ApiException.
 */
package api

import com.dranetor.guardian.model.ApiResponse
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import storage.AppPrefs

/**
 * Sends an authenticated request to the parent API and returns the response body.
 */
suspend fun request(path: String, method: String, bodyStr: String?): String {
    val url = ApiClient.baseUrl + "/api/parent" + path
    val builder = Request.Builder().url(url)

    AppPrefs.prefs?.getString("token", null)?.let {
        builder.addHeader("Authorization", "Bearer ${it}")
    }
    when {
        // GET and DELETE carry no body; any other method sends bodyStr as JSON, or "{}" when it is
        // null.
        method == "GET" -> builder.get()
        method == "DELETE" -> builder.delete()
        else -> builder.method(
            method,
            (bodyStr ?: "{}").toRequestBody(ApiClient.jsonMediaType)
        )
    }

    ApiClient.httpClient.newCall(builder.build()).execute().use { response ->
        val body = response.body?.string().orEmpty()
        // The error's text comes from the body's JSON error field. An unparseable or empty body
        // falls back to a message carrying the status code.
        if (!response.isSuccessful) {
            val err = try {
                ApiClient.gson.fromJson(body, ApiResponse::class.java)?.error
            } catch (e: Exception) {
                null
            }
            throw ApiException(err ?: "请求失败(${response.code})")
        }
        return body
    }
}
