/*
 * Builds and shows the dialog that asks how to unlock. It fetches the child's time-control config,
 * words the prompt around the daily limit when one is active, and hands each button to an
 * UnlockModeListener. A failed fetch leaves the config null and falls back to the short question.
 */
package app.devicedetail

import androidx.appcompat.app.AlertDialog
import api.ApiClient
import com.dranetor.guardian.model.TimeControlConfig

suspend fun DeviceSettingsFragment.lockScreenCoroutine() {
    var timeControl: TimeControlConfig? = null
    try {
        val deviceId = nav.childId()
        timeControl = ApiClient.getContentControl(deviceId).config?.timeControl
    } catch (e: Exception) {
        // Without the config the generic prompt is shown
    }
    // The fetch suspends, so the fragment may have been detached or its view destroyed in the
    // meantime; requireContext would then throw.
    if (!isAdded || binding == null) return@lockScreenCoroutine

    val msg: String
    if (timeControl?.enabled == true && timeControl.hasRestriction) {
        // A limit of 0 or less yields no limit text. For example, 90 gives h=1 and min=30, so both
        // parts appear; 120 gives only hours; 45 gives only minutes.
        val limit = timeControl.dailyMinutes.takeIf { it > 0 }
        val limitText = limit?.let {
            val h = it / 60
            val min = it % 60
            "${if (h > 0 && min > 0) "${h}小时${min}分钟" else if (h > 0) "${h}小时" else "${min}分钟"}"
        }
        msg = buildString {
            append("今日已开启时间管控")
            append(limitText?.let { "（每日限额 $it）" } ?: "")
            append("。\n\n")
            append("【仅解锁本次】今日已用时长清零，孩子重新获得完整额度，再次用完将自动锁屏。\n")
            append("【今日不再管控】今日限额与时段全部放开，明天自动恢复管控。")
        }
    } else {
        msg = "解锁后，今天的时间管控还要继续生效吗？"
    }

    requireContext().let { AlertDialog.Builder(it) }
        .setTitle("选择解锁方式")
        .setMessage(msg)
        .setPositiveButton("仅解锁本次", UnlockModeListener(this, 0))
        .setNegativeButton("今日不再管控", UnlockModeListener(this, 1))
        .setNeutralButton("取消", null)
        .show()
}
