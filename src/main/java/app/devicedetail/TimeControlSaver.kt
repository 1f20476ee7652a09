/*
 * Sends the daily limit, enabled flag and time windows for the current child to the server, then
 * reports success or the error text through the host activity.
 */
package app.devicedetail

import api.ApiClient
import com.dranetor.guardian.DeviceDetailActivity
import com.dranetor.guardian.model.TimeWindow

class TimeControlSaver(
    private val owner: AlarmSettingsFragment,
    private val enabled: Boolean,
    private val minutes: Int,
    private val windows: List<TimeWindow>,
) : SuspendFunction {
    override suspend fun invoke() {
        try {
            val childId = (owner.nav as DeviceDetailActivity).childIdProvider()()
            // If this call throws, the success message is skipped and the catch block shows the
            // error text instead.
            ApiClient.setTimeControl(childId, minutes, windows, enabled)
            (owner.nav as DeviceDetailActivity).showMessage("时间管控已保存并实时下发")
        } catch (e: Exception) {
            (owner.nav as DeviceDetailActivity).showMessage(e.message ?: "保存失败")
        }
    }
}
