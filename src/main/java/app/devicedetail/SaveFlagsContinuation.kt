/*
 * Sends the given switch values instead of reading the binding, so no view is needed; entries are
 * a toMap copy of entryStates. Failures show a message and then call observeState.
 */
package app.devicedetail

import api.ApiClient

class SaveFlagsContinuation(
    private val controller: DeviceControlPresenter,
    private val blacklistGame: Boolean,
    private val whitelistOnly: Boolean,
) : SuspendFunction {
    override suspend fun invoke() {
        try {
            val sn = controller.nav.snProvider()()
            val entries = controller.entryStates.toMap()
            ApiClient.setContentControl(sn, blacklistGame, whitelistOnly, entries)
        } catch (e: Exception) {
            controller.nav.showMessage(e.message ?: "保存失败")
            controller.observeState()
        }
    }
}
