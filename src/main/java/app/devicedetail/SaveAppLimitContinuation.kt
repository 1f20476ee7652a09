/*
 * Saves the mini-program limit for the device, then mirrors it into controller.miniProgramControl
 * so later saves reuse its bonus fields.
 */
package app.devicedetail

import api.ApiClient
import com.dranetor.guardian.model.MiniProgramControl
import com.dranetor.guardian.model.TimeWindow

class SaveAppLimitContinuation(
    private val controller: DeviceControlPresenter,
    private val enabled: Boolean,
    private val appWhitelist: List<TimeWindow>,
) : SuspendFunction {
    override suspend fun invoke() {
        try {
            val sn = controller.nav.snProvider()()
            // Disabling sends and stores an empty list: enabled = false with ["a", "b"] saves [].
            val finalList = if (enabled) appWhitelist else emptyList<TimeWindow>()
            // Keeps the current bonus minutes, or 10 when no control is loaded yet; bonusUntil
            // falls back to 0 the same way.
            val bonusMinutes = controller.miniProgramControl?.bonusMinutes ?: 10
            ApiClient.setContentControlWindows(bonusMinutes, sn, finalList, enabled)
            controller.miniProgramControl = MiniProgramControl(
                enabled,
                if (enabled) appWhitelist else emptyList<TimeWindow>(),
                bonusMinutes = controller.miniProgramControl?.bonusMinutes ?: 10,
                bonusUntil = controller.miniProgramControl?.bonusUntil ?: 0L,
            )
            controller.nav.showMessage(
                if (enabled) "小程序限时已保存，孩子端实时生效" else "已关闭小程序限制"
            )
        } catch (e: Exception) {
            // On failure miniProgramControl is left unchanged and observeState is not called.
            controller.nav.showMessage(e.message ?: "保存失败")
        }
    }
}
