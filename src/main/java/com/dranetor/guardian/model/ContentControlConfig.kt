/*
 * Holds the content-blocking settings for a device: on/off switches for individual features, a
 * mode string that defaults to "blacklist", keyed entry flags, rule and custom-entry lists, and
 * optional nested mini-program and time settings.
 */
package com.dranetor.guardian.model

/**
 * Every field has a default, so it can be built with no arguments; mode, miniProgramControl and
 * timeControl are nullable, so readers must still handle null.
 */
data class ContentControlConfig(
    val blockWechatFinder: Boolean = false,
    val blockQQWorld: Boolean = false,
    val blockAllMiniPrograms: Boolean = false,
    val blockUntitledMiniPrograms: Boolean = false,
    val mode: String? = "blacklist",
    val blockEntries: Map<String, Boolean> = emptyMap(),
    val blockedMiniPrograms: List<MiniProgramRule> = emptyList(),
    val customEntries: List<CustomEntryItem> = emptyList(),
    val miniProgramControl: MiniProgramControl? = null,
    val timeControl: TimeControlConfig? = null
)
