/*
 * Describes the lock, which is unlocked by default and has an optional duration and optional
 * allowed packages.
 */
package com.dranetor.guardian.model

data class LockState(
    val locked: Boolean = false,
    val durationMinutes: Int? = null,
    val allowedPackages: List<String>? = null,
    val exemptToday: Boolean = false
)
