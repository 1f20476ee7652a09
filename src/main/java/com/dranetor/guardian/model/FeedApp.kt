/*
 * Describes one app entry, where only id is required and enabled defaults to true.
 */
package com.dranetor.guardian.model

data class FeedApp(
    val id: String,
    val name: String? = null,
    val packageName: String? = null,
    val url: String? = null,
    val iconUrl: String? = null,
    val enabled: Boolean = true
)
