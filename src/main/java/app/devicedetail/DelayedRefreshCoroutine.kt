/*
 * Waits two seconds without blocking, then reloads the app list.
 */
package app.devicedetail

import kotlinx.coroutines.delay

/**
 * Delayed refresh coroutine in AppGuardFragment.
 */
internal suspend fun AppGuardFragment.delayedRefresh() {
    delay(2000)
    loadApps()
}
