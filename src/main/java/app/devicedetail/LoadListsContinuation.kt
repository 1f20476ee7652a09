/*
 * Refills the current device's blacklist and whitelist from the API and then notifies both
 * adapters.
 */
package app.devicedetail

import api.ApiClient

internal suspend fun loadListsContinuation(viewModel: app.devicedetail.DeviceDetailViewModel) {
    try {
        // Each list is cleared before its fetch; a failure leaves it empty and the catch sends both
        // adapter notifications.
        viewModel.blackList.clear()
        viewModel.blackList += ApiClient.getBlacklistEntries(viewModel.nav.deviceIdProvider())
        viewModel.whiteList.clear()
        viewModel.whiteList += ApiClient.getWhitelistEntries(viewModel.nav.deviceIdProvider())
        viewModel.blackAdapter.notifyDataSetChanged()
        viewModel.whiteAdapter.notifyDataSetChanged()
    } catch (e: Exception) {
        viewModel.blackAdapter.notifyDataSetChanged()
        viewModel.whiteAdapter.notifyDataSetChanged()
        viewModel.nav.showMessage(e.message ?: "加载失败")
    }
}
