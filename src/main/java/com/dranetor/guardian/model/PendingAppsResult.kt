/*
 * Wraps the list of pending apps, which is empty when none is given.
 */
package com.dranetor.guardian.model

data class PendingAppsResult(val pendingApps: List<PendingApp> = emptyList())
