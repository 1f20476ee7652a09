/*
 * Time-limit settings that combine a daily minute budget, one start–end range and a list of
 * windows.
 */
package com.dranetor.guardian.model

data class TimeControlConfig(
    val enabled: Boolean = false,
    val dailyMinutes: Int = 0,
    val timeStart: String = "",
    val timeEnd: String = "",
    val windows: List<TimeWindow> = emptyList()
) {
    /**
     * Disabled always gives false; otherwise positive minutes, any valid window, or a range with
     * both ends non-blank counts.
     */
    val hasRestriction: Boolean
        get() {
            if (!enabled) return false
            if (dailyMinutes > 0) return true
            if (windows.any { it.isValid() }) return true
            if (!timeStart.isBlank() && !timeEnd.isBlank()) return true
            return false
        }
}
