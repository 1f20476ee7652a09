/*
 * Clears the current child's app bonus with the given token, then shows a snackbar and reloads the
 * apps; any exception becomes a toast instead.
 */
package app.devicedetail

import api.ApiClient
import api.SnackbarHelper
import com.dranetor.guardian.DeviceDetailActivity

/**
 * Resume limit coroutine in AppGuardFragment.
 */
internal suspend fun AppGuardFragment.resumeLimit(token: String) {
    try {
        ApiClient.clearAppBonus((navigator as DeviceDetailActivity).childIdProvider().invoke(), token)
        SnackbarHelper.showMessage(view, "已结束加时，恢复限额")
        loadApps()
    } catch (e: Exception) {
        (navigator as DeviceDetailActivity).showToast(e.message ?: "操作失败")
    }
}
