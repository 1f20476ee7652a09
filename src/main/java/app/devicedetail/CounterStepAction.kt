/*
 * Each call runs one step on the fragment; page moves change owner.page directly and only show
 * once refreshList redraws the list.
 */
package app.devicedetail

/**
 * Action 0 starts a new scan, 1 goes to the previous page, any other value to the next page.
 */
internal class CounterStepAction(
    private val owner: StorageCleanFragment,
    private val action: Int
) : () -> Unit {
    override operator fun invoke() {
        when (action) {
            0 -> owner.requestScan()
            1 -> {
                owner.page--
                owner.refreshList()
            }
            else -> {
                owner.page++
                owner.refreshList()
            }
        }
    }
}
