/*
 * Bundles a content config that may be absent with its mini-program items and an
 * accessibility-enabled flag.
 */
package com.dranetor.guardian.model

data class ContentControlResult(
    val config: ContentControlConfig? = null,
    val miniPrograms: List<MiniProgramItem> = emptyList(),
    val accessibilityEnabled: Boolean = false
)
