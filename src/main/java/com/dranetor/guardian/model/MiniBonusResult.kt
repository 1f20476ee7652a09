package com.dranetor.guardian.model

/**
 * 加时结果
 */
data class MiniBonusResult(
    val success: Boolean = false,
    val bonusUntil: Long = 0L,
    val remainingMinutes: Int = 0,
    val config: ContentControlConfig? = null
)
