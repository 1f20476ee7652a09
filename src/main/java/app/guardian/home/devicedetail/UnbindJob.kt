/*
 * Unbinds the device of the detail screen (POST /unbind-device) and, once done, closes the detail
 * screen; a failure only shows its message.
 */
package app.guardian.home.devicedetail

import api.ApiClient
import app.devicedetail.UnbindFragment
import com.dranetor.guardian.DeviceDetailActivity

class UnbindJob(private val fragment: UnbindFragment) {
    suspend operator fun invoke() {
        val host = fragment.navigation as DeviceDetailActivity
        try {
            ApiClient.unbindDevice(host.childId())
            host.showToast("已解绑")
            host.finish()
        } catch (e: Exception) {
            host.showToast(e.message ?: "解绑失败")
        }
    }
}
