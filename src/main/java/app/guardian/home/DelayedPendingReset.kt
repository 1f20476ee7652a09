/*
 * Waits three seconds, clears devicesRequested, then reloads devices if the fragment still has a
 * view and is added.
 */
package app.guardian.home

import kotlinx.coroutines.delay

internal class DelayedPendingReset(
    private val fragment: HomeFragment,
) {
    suspend fun run() {
        delay(3_000)
        fragment.devicesRequested = false
        if (fragment.view != null && fragment.isAdded) fragment.loadDevices()
    }
}
