/*
 * Pairs a mini-program name with its platform, which defaults to "wx".
 */
package com.dranetor.guardian.model

data class MiniProgramRule(
    val name: String,
    val platform: String? = "wx"
)
