/*
 * List building for Java callers: the non-null elements of an array, in order.
 */
package listutil

object ArrayLists {
    @JvmStatic
    fun <T : Any> listOfNotNull(elements: Array<out T?>): List<T> = elements.filterNotNull()
}
