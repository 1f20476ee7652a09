/*
 * Filters socket JSON events for one DeviceDetailActivity and passes matching ones to the UI
 * thread as a JsonResultRunnable, with value choosing the runnable's mode.
 */
package app.devicecontrol

import com.dranetor.guardian.DeviceDetailActivity
import org.json.JSONObject

internal class DeviceDetailSocketHandler(
    private val handler: DeviceDetailActivity,
    private val value: Int
) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        handle(json)
    }

    internal fun handle(json: JSONObject) {
        val runnable: JsonResultRunnable
        when (value) {
            0 -> {
                // Events whose childId differs from this screen's child are dropped silently.
                if (json.optString("childId") == handler.childId) {
                    runnable = JsonResultRunnable(json, handler, 0)
                    // runOnUiThread runs the runnable on the main thread, at once if already
                    // there, or else posts it.
                    handler.runOnUiThread(runnable)
                }
            }
            1 -> {
                if (json.optString("childId") == handler.childId) {
                    runnable = JsonResultRunnable(json, handler, 1)
                    handler.runOnUiThread(runnable)
                }
            }
            else -> {
                if (json.optString("childId") == handler.childId) {
                    // The mode argument is left out, so JsonResultRunnable's own default applies.
                    runnable = JsonResultRunnable(
                        activity = handler,
                        arguments = json
                    )
                    handler.runOnUiThread(runnable)
                }
            }
        }
    }
}
