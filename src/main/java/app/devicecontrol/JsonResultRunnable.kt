/*
 * Applies a pushed update for the shown child to the detail screen on the UI thread
 * (DeviceDetailSocketHandler 0, 1 and, with the default mode, any other).
 */
package app.devicecontrol

import com.dranetor.guardian.DeviceDetailActivity
import org.json.JSONObject

internal class JsonResultRunnable(
    private val arguments: JSONObject,
    private val activity: DeviceDetailActivity,
    private val mode: Int = 2
) : Runnable {
    override fun run() {
        TODO("[detail]")
    }
}
