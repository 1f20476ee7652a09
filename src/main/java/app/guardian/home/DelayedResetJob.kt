/*
 * Waits three seconds, clears the fragment's loading flag, then reloads devices only when a view
 * was passed and the fragment is still attached.
 */
package app.guardian.home

import android.view.View

/** 3s 后恢复加载状态 */
class DelayedResetJob(private val fragment: ChildDevicesFragment, private val view: View?) : suspend () -> Unit {
    override suspend fun invoke() {
        kotlinx.coroutines.delay(3000)
        fragment.loading = false
        if (view != null && fragment.isAdded) fragment.loadDevices()
    }
}
