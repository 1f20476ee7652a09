/*
 * Removes a phone from the blacklist or whitelist, then pushes the current device's rules and
 * reloads the lists; any exception just shows its message or a fallback.
 */
package app.devicedetail

import api.ApiClient
import api.SocketManager

internal suspend fun removePhoneContinuation(
   isBlack: Boolean,
   phone: String,
   viewModel: app.devicedetail.DeviceDetailViewModel,
) {
    try {
        if (isBlack) {
            ApiClient.deleteBlacklistEntry(phone)
        } else {
            ApiClient.deleteWhitelistEntry(phone)
        }
        SocketManager.syncRules(viewModel.nav.deviceIdProvider())
        viewModel.nav.showMessage("已移除")
        viewModel.loadEntries()
    } catch (e: Exception) {
        viewModel.nav.showMessage(e.message ?: "移除失败")
    }
}
