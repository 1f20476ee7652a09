/*
 * Applies a pushed update for the shown child to the detail screen on the UI thread
 * (DeviceDetailSocketHandler 0, 1 and, with the default mode, any other): mode 0 an app status
 * ("appStatus:update": online, current app), mode 1 a lock state ("lock:status": locked, exempt
 * today, duration, allowed apps), any other mode reloads the device ("pendingApps:updated").
 */
package app.devicecontrol

import com.dranetor.guardian.DeviceDetailActivity
import com.dranetor.guardian.model.LockState
import org.json.JSONObject

internal class JsonResultRunnable(
    private val arguments: JSONObject,
    private val activity: DeviceDetailActivity,
    private val mode: Int = 2
) : Runnable {
    override fun run() {
        val result = activity.result
        when (mode) {
            0 -> {
                val device = result?.device ?: return
                val updated = device.copy(
                    online = arguments.optBoolean("online", device.online),
                    currentApp = text("currentApp", device.currentApp),
                    currentAppAt = text("currentAppAt", device.currentAppAt)
                )
                activity.result = result.copy(device = updated)
                activity.detailFragment.value.bindDetail(updated)
            }
            1 -> {
                if (result == null) return
                val lock = result.lockState ?: LockState()
                activity.result = result.copy(
                    lockState = lock.copy(
                        locked = arguments.optBoolean("locked", lock.locked),
                        exemptToday = arguments.optBoolean("exemptToday", lock.exemptToday),
                        durationMinutes = if (arguments.has("durationMinutes")) arguments.optInt("durationMinutes") else lock.durationMinutes,
                        allowedPackages = arguments.optJSONArray("allowedPackages")
                            ?.let { a -> List(a.length()) { a.getString(it) } } ?: lock.allowedPackages
                    )
                )
                result.device?.let { activity.detailFragment.value.bindDetail(it) }
            }
            else -> activity.refresh()
        }
    }

    /** The pushed text under key (null when pushed as null), or old when the push leaves it out. */
    private fun text(key: String, old: String?): String? =
        if (!arguments.has(key)) old else if (arguments.isNull(key)) null else arguments.optString(key)
}
