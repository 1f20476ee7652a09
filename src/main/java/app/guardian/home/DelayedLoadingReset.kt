/*
 * Waits three seconds, clears pendingSync, then reloads devices only if a view was given and the
 * fragment is still added.
 */
package app.guardian.home

import android.view.View
import kotlinx.coroutines.delay

internal class DelayedLoadingReset(
    private val fragment: HomeFragment,
    private val view: View?,
) : suspend () -> Unit {
    override suspend fun invoke() = run()

    suspend fun run() {
        delay(3_000)
        fragment.pendingSync = false
        if (view != null && fragment.isAdded) fragment.loadDevices()
    }
}
