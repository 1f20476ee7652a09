/*
 * Fetches the current device's content-control config and passes it to applyConfig, showing a
 * message on any exception.
 */
package app.devicedetail

import api.ApiClient

suspend fun contentControlLoadContinuation(viewModel: app.devicedetail.DeviceControlPresenter) {
    try {
        val config = ApiClient.getContentControl(viewModel.nav.deviceIdProvider())
        viewModel.applyConfig(config)
    } catch (e: Exception) {
        viewModel.nav.showMessage(e.message ?: "加载失败")
    }
}
