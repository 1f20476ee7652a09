/*
 * Range clamping for Java callers: value held within minimum and maximum.
 */
package runtime

object CoroutineDelay {
    @JvmStatic
    fun coerceIn(value: Int, minimum: Int, maximum: Int): Int = value.coerceIn(minimum, maximum)
}
