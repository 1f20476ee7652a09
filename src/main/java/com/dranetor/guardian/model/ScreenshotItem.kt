/*
 * One screenshot record; only id is required, every other field may be null.
 */
package com.dranetor.guardian.model

data class ScreenshotItem(
    val id: String,
    val childId: String? = null,
    val imageUrl: String? = null,
    val type: String? = null,
    val timestamp: String? = null
)
