/*
 * Adds a phone and name to the current device's blacklist or whitelist through the API, then
 * clears the matching inputs, pushes rules over the socket and reloads the lists; any exception
 * only shows a message.
 */
package app.devicedetail

import api.ApiClient
import api.SocketManager

internal suspend fun addPhoneContinuation(
   isBlack: Boolean,
   viewModel: app.devicedetail.DeviceDetailViewModel,
   phone: String,
   name: String?,
) {
    try {
        val deviceId = viewModel.nav.deviceIdProvider()
        if (isBlack) {
            ApiClient.addBlacklistEntry(deviceId, phone, name)
        } else {
            ApiClient.addWhitelistEntry(deviceId, phone, name)
        }
        // Inputs are cleared only after the add succeeds, so a failed add keeps the typed text.
        val etPhone = if (isBlack) viewModel.binding.etBlackNumber else viewModel.binding.etWhiteNumber
        etPhone.text?.clear()
        val etName = if (isBlack) viewModel.binding.etBlackName else viewModel.binding.etWhiteName
        etName.text?.clear()
        SocketManager.syncRules(viewModel.nav.deviceIdProvider())
        viewModel.nav.showMessage("已添加")
        viewModel.loadEntries()
    } catch (e: Exception) {
        viewModel.nav.showMessage(e.message ?: "添加失败")
    }
}
