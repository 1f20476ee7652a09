/*
 * Describes one mini-program recorded for a child, with its platform and whether it is blocked.
 */
package com.dranetor.guardian.model

data class MiniProgramItem(
    val id: String? = null,
    val childId: String? = null,
    val name: String = "",
    /** 'wx' 微信小程序(默认) / 'qq' QQ 小程序 */
    val platform: String? = "wx",
    val blocked: Boolean = false,
    val seenAt: String? = null
) {
    /**
     * Only exactly "qq" counts, so null or any other value is treated as not QQ.
     */
    val isQQ get() = platform == "qq"
}
