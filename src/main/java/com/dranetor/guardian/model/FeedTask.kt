/*
 * Records one task linked to a child, an app and a parent, with status, message and string
 * timestamps, where only id is required.
 */
package com.dranetor.guardian.model

data class FeedTask(
    val id: String,
    val childId: String? = null,
    val appId: String? = null,
    val name: String? = null,
    val packageName: String? = null,
    val url: String? = null,
    val parentId: String? = null,
    val status: String? = null,
    val message: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
)
