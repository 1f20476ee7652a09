/*
 * Sends the parent's approve or reject decision for a temporary-unlock request, clears
 * owner.requestId, shows a matching message and returns the fragment to its unlock-choice view; a
 * failure only shows the exception message.
 */
package app.devicedetail

import api.ApiClient
import com.dranetor.guardian.DeviceDetailActivity

class BindingApprovalAction(private val owner: LockSettingsFragment, private val approve: Boolean) {
    suspend fun run() {
            try {
                val token = (owner.nav as DeviceDetailActivity).childIdProvider().invoke()
                ApiClient.handleTempUnlock(token, owner.requestId, approve)
                owner.requestId = 0L
                val msg = if (approve) "已批准，孩子端临时开放" else "已拒绝本次申请"
                (owner.nav as DeviceDetailActivity).showMessage(msg)
                owner.showUnlockChoice()
            } catch (e: Exception) {
                (owner.nav as DeviceDetailActivity).showMessage(e.message ?: "操作失败")
            }
        }
}
