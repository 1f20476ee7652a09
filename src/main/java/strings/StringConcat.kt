/*
 * String building for Java callers: two parts joined, and a number between a prefix and a suffix.
 */
package strings

object StringConcat {
    @JvmStatic
    fun concat(first: String, second: String): String = first + second

    @JvmStatic
    fun wrapNumber(prefix: String, number: Int, suffix: String): String = prefix + number + suffix
}
