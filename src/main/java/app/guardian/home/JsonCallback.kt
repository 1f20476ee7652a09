/*
 * Dispatches one-argument callbacks by kind, casting owner and extra differently in each branch.
 * Kinds 0 and 1 debounce reload triggers: the first call sets a flag and schedules a delayed job,
 * and later calls are ignored until that job clears the flag. Kind 2 reloads device settings when
 * a pushed message matches the current child.
 */
package app.guardian.home

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.devicedetail.DeviceSettingsFragment
import com.dranetor.guardian.DeviceDetailActivity
import kotlinx.coroutines.launch
import org.json.JSONObject

/** 按 kind 分派的单参回调 */
class JsonCallback(private val kind: Int, private val owner: Any?, private val extra: Any?) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                val fragment = owner as ChildDevicesFragment
                // Example: three triggers within three seconds launch only one DelayedResetJob,
                // because loading stays true until that job resets it after its delay.
                if (!fragment.loading) {
                    fragment.loading = true
                    fragment.viewLifecycleOwner.lifecycleScope.launch { DelayedResetJob(fragment, extra as View?)() }
                }
            }
            1 -> {
                val fragment = owner as HomeFragment
                if (!fragment.devicesRequested) {
                    fragment.devicesRequested = true
                    fragment.viewLifecycleOwner.lifecycleScope.launch { DelayedPendingReset(fragment).run() }
                }
            }
            // 推送的 childId 与当前设备一致时重新加载
            2 -> {
                val fragment = owner as DeviceSettingsFragment
                // Reloads only while the fragment is attached and a view was supplied; data must
                // be a JSONObject or the cast throws.
                if (fragment.isAdded && extra as View? != null) {
                    val childId = (data as JSONObject).optString("childId")
                    // The pushed childId is compared with the id the hosting activity currently
                    // shows, so pushes for other children are ignored.
                    val parentId = (fragment.nav as DeviceDetailActivity).childIdProvider().invoke()
                    if (childId == parentId) fragment.reload()
                }
            }
        }
    }
}
