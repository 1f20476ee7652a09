/*
 * One start–end window, valid only when both ends are non-blank.
 */
package com.dranetor.guardian.model

data class TimeWindow(
    val start: String = "",
    val end: String = ""
) {
    fun isValid(): Boolean = !start.isBlank() && !end.isBlank()
}
