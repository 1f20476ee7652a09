/*
 * One app's usage record on a child device.
 */
package com.dranetor.guardian.model

data class AppUsageStat(
    val packageName: String? = null,
    val appName: String? = null,
    val minutes: Long = 0
)
