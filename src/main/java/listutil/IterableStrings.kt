/*
 * Joining for Java callers: the items' texts with a separator between them. A null prefix,
 * postfix or transform means none; mask marks which of them were left at their defaults.
 */
package listutil

object IterableStrings {
    @JvmStatic
    fun joinToString(
        items: Iterable<*>,
        separator: CharSequence,
        prefix: CharSequence?,
        postfix: CharSequence?,
        transform: ((Any?) -> CharSequence)?,
        mask: Int
    ): String = items.joinToString(separator, prefix ?: "", postfix ?: "", transform = transform)
}
