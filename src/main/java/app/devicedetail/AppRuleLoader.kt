/*
 * Fetches the current child's app rules and replaces the fragment's rule list with them, then
 * refreshes counts and the filtered view; stale results after cancellation or view loss are
 * dropped.
 */
package app.devicedetail

import api.ApiClient
import com.dranetor.guardian.DeviceDetailActivity
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class AppRuleLoader(private val fragment: AppGuardFragment) {
    suspend fun load() {
        try {
            // distinctBy keeps the first rule for each id.
            val list = ApiClient.getDeviceAppRules((fragment.navigator as DeviceDetailActivity).childIdProvider()())
                .distinctBy { it.id }
            // Stop when the coroutine was cancelled in the meantime
            if (coroutineContext[Job]?.isActive == false) return
            // A null binding means the view is gone, so the list is left as is.
            if (fragment.binding == null) return

            // Clearing first makes the load replace the list, and counts are updated before the
            // filter uses it.
            fragment.allRules.clear()
            fragment.allRules.addAll(list)
            AppGuardFragment.updateCounts(fragment)
            fragment.applyFilter()
        } catch (e: Exception) {
            // Cancellation is rethrown so it ends the coroutine instead of showing a message.
            if (e is CancellationException) throw e
            (fragment.navigator as DeviceDetailActivity).showMessage(e.message ?: "加载失败")
        }
    }
}
