/*
 * String helpers the Java files call, with the behaviour of the Kotlin functions of the same
 * names. text.StringUtils names the same class.
 */
package strings

open class StringUtils {
    companion object {
        @JvmStatic
        fun substringBeforeLast(text: String, delimiter: Char): String = text.substringBeforeLast(delimiter)

        @JvmStatic
        fun trim(text: String): CharSequence = text.trim()

        @JvmStatic
        fun isBlank(text: CharSequence): Boolean = text.isBlank()

        @JvmStatic
        fun split(text: String, delimiters: Array<String>): List<String> = text.split(*delimiters)
    }
}
