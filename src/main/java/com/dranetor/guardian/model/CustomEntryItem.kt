/*
 * Describes one user-defined entry with a key, an optional platform, a label and a keywords
 * string.
 */
package com.dranetor.guardian.model

data class CustomEntryItem(
    val key: String = "",
    val platform: String? = "wx",
    val label: String = "",
    val keywords: String = ""
) {
    /**
     * True only when platform is exactly "qq"; a null or "wx" platform counts as not QQ.
     */
    val isQQ: Boolean get() = platform == "qq"
}
