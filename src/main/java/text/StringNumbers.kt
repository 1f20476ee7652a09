/*
 * Number parsing for Java callers: the decimal Int in a string, or null when it holds none.
 */
package text

object StringNumbers {
    @JvmStatic
    fun toIntOrNull(text: String): Int? = text.toIntOrNull()
}
