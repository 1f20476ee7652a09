/*
 * Describes one app awaiting review, where any field may be null.
 */
package com.dranetor.guardian.model

data class PendingApp(
    val id: String? = null,
    val packageName: String? = null,
    val appName: String? = null,
    val status: String? = null,
    val reviewedByName: String? = null
)
