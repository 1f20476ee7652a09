/*
 * One app installed on a child device, as the device reports it; only manageable apps are offered
 * for rules and the lock screen.
 */
package com.dranetor.guardian.model

data class AppInfo(
    val packageName: String? = null,
    val appName: String? = null,
    val isManageable: Boolean = false
)
