/*
 * Saves blacklist controls by sending the presenter's two switch states and a toMap copy of
 * entryStates through setContentControl. Success shows nothing. Any failure, a missing binding
 * included, shows the error text or a fallback and then calls observeState.
 */
package app.devicedetail

import api.ApiClient

class SaveSettingsContinuation(
    private val controller: DeviceControlPresenter,
) : SuspendFunction {
    override suspend fun invoke() {
        try {
            val sn = controller.nav.snProvider()()
            val binding = controller.binding!!
            val blacklistGame = binding.weChatSwitch.isChecked
            val whitelistOnly = binding.qqSwitch.isChecked
            val entries = controller.entryStates.toMap()
            ApiClient.setContentControl(sn, blacklistGame, whitelistOnly, entries)
        } catch (e: Exception) {
            controller.nav.showMessage(e.message ?: "保存失败")
            controller.observeState()
        }
    }
}
