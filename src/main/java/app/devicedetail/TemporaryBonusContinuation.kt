/*
 * Posts a temporary bonus of the given minutes for the current device, then rebuilds the
 * presenter's mini-program control with the returned bonusUntil and refreshes the boost status.
 */
package app.devicedetail

import api.ApiClient
import com.dranetor.guardian.model.MiniProgramControl

suspend fun temporaryBonusContinuation(viewModel: DeviceControlPresenter, minutes: Int) {
    try {
        val deviceId = viewModel.nav.deviceIdProvider()
        val result = ApiClient.postMiniBonus(deviceId, minutes)
        // Other fields carry over from the old control; with no old control, enabled is false,
        // windows are empty and bonusMinutes is 10.
        viewModel.miniProgramControl = MiniProgramControl(
            enabled = viewModel.miniProgramControl?.enabled == true,
            windows = viewModel.miniProgramControl?.windows ?: emptyList(),
            bonusMinutes = viewModel.miniProgramControl?.bonusMinutes ?: 10,
            bonusUntil = result.bonusUntil,
        )
        viewModel.updateBoostStatus()
        val msg =
           if (minutes > 0) "已临时加时 $minutes 分钟，孩子端立即生效" else "已结束临时加时"
        viewModel.nav.showMessage(msg)
    } catch (e: Exception) {
        viewModel.nav.showMessage(e.message ?: "操作失败")
    }
}
