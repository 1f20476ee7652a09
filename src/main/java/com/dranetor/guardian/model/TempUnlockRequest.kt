/*
 * One temporary unlock request; every field has a default, and status starts as "pending".
 */
package com.dranetor.guardian.model

data class TempUnlockRequest(
    val id: Long = 0,
    val childId: String = "",
    val minutes: Int = 0,
    val status: String = "pending",
    val createdAt: String = ""
)
