/*
 * Pulls the current child's time-control config from the server and fills the alarm settings form:
 * the daily limit switch and minutes, then the time-window switch and one row per window; any
 * failure is shown as a host message.
 */
package app.devicedetail

import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import api.ApiClient
import com.dranetor.guardian.DeviceDetailActivity
import com.dranetor.guardian.model.TimeWindow

class TimeControlLoader(private val owner: AlarmSettingsFragment) {
    suspend fun load() {
        try {
            // A missing config or timeControl returns without touching the form or showing a
            // message.
            val tc = ApiClient.getContentControl((owner.nav as DeviceDetailActivity).childIdProvider()()).config?.timeControl
                ?: return
            // A null binding throws here and is reported through the catch block.
            val binding = owner.binding!!
            // 1. 总时长限制：开关状态
            (binding.minutesSwitch as SwitchCompat).isChecked = (tc.enabled && tc.dailyMinutes > 0)
            // 2. 每日时长数值
            tc.dailyMinutes.takeIf { it > 0 }?.let { (binding.etDailyMinutes as EditText).setText(it.toString()) }

            // 3. 加载时段
            val validWindows = tc.windows.filter { it.isValid() }
            // Prefers valid windows; if none, falls back to the single timeStart–timeEnd pair, so
            // no valid windows with "08:00"–"10:00" yields one window, and a blank start or end
            // yields none.
            val windows = (
                validWindows.takeIf { it.isNotEmpty() } ?: if (!tc.timeStart.isBlank() && !tc.timeEnd.isBlank()) {
                    listOf(TimeWindow(start = tc.timeStart, end = tc.timeEnd))
                } else {
                    emptyList()
                })
            val hasAnyTimeWindow = tc.enabled && windows.isNotEmpty()
            (binding.switchTimeWindows as SwitchCompat).isChecked = hasAnyTimeWindow
            (binding.windowList as LinearLayout).removeAllViews()
            if (windows.isEmpty()) {
                if ((binding.switchTimeWindows as SwitchCompat).isChecked) owner.addTimeRange("", "")
            } else {
                windows.forEach {
                    owner.addTimeRange(it.start, it.end)
                }
            }
        } catch (e: Exception) {
            (owner.nav as DeviceDetailActivity).showMessage(e.message ?: "加载失败")
        }
    }
}
