/*
 * Holds one usage record whose fields are all optional, and exposes its payload as JSON and its
 * time as display text.
 */
package com.dranetor.guardian.model

import org.json.JSONObject
import util.ServerTimeFormat

data class UsageLog(
    val id: String? = null,
    val childId: String? = null,
    val type: String? = null,
    val data: Any? = null,
    val timestamp: String? = null,
    val packageName: String? = null,
    val appName: String? = null,
    val action: String? = null,
    val detail: String? = null,
    val createdAt: String? = null,
) {
    /**
     * Returns a JSONObject as it is, parses a String and wraps a Map; a parse failure or any other
     * type gives null instead of throwing.
     */
    fun dataJson(): JSONObject? = when (data) {
        is JSONObject -> data
        is String -> runCatching { JSONObject(data as String) }.getOrNull()
        is Map<*, *> -> runCatching { JSONObject(data as Map<*, *>) }.getOrNull()
        else -> null
    }

    fun getTimeText(): String {
        // Uses timestamp first and falls back to createdAt, so either can supply the time.
        val raw = timestamp ?: createdAt
        return ServerTimeFormat.format(raw)
    }
}
