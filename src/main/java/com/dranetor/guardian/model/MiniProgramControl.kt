/*
 * Holds mini-program control settings: an on/off switch, allowed time windows and a temporary
 * extension measured from its end time.
 */
package com.dranetor.guardian.model

data class MiniProgramControl(
    val enabled: Boolean = false,
    val windows: List<TimeWindow> = emptyList(),
    /** 临时延时时长(分钟),默认 10 */
    val bonusMinutes: Int = 10,
    /** 临时延时截止时间(ms)，0 表示无加时 */
    val bonusUntil: Long = 0L
) {
    /** 延时剩余分钟数，向上取整 (已过期返回 0) */
    fun remainMinutes(now: Long = System.currentTimeMillis()): Int {
        val ms = bonusUntil - now
        // Rounds up to whole minutes, so 61,000 ms left gives (61,000 + 59,999) / 60,000 = 2; zero
        // or negative gives 0.
        return if (ms > 0) ((ms + 59_999) / 60_000).toInt() else 0
    }
}
