/*
 * Multiplies an Int by factor and truncates toward zero, e.g. 7 with 1.5 gives 10.
 */
package app.devicedetail

class ScaleLambda(
   val factor: Float,
   val kind: Int,
) : Function1<Int, Int> {
    override fun invoke(value: Int): Int {
        // Every kind scales the value by the same factor.
        return (value * factor).toInt()
    }
}
