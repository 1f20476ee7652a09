/*
 * One app rule of a device: block, limit or allow an app, with an optional daily limit, a week
 * plan of minutes per day, allowed hours and a bonus end time in milliseconds.
 */
package com.dranetor.guardian.model

data class AppRule(
    val id: String = "",
    val packageName: String? = null,
    val appName: String? = null,
    /** "block" / "limit" / "allow" */
    val action: String? = null,
    val limitMinutes: Int? = null,
    val allowedHours: String? = null,
    val allowedStart: String? = null,
    val allowedEnd: String? = null,
    val weekPlan: Map<String, Int>? = null,
    /** 加时截止时间(ms)，0 表示无加时 */
    val bonusUntil: Long = 0L
) {
    /** The single daily limit used when there is no week plan. */
    fun effectiveLimitMinutes(): Int? = limitMinutes
}
