/*
 * Fetches the pending temporary-unlock requests for the current child. The first one becomes the
 * fragment's requestId and is shown in the pending-request card; with none the card is hidden and
 * requestId cleared. Any exception is swallowed and leaves the card as it was.
 */
package app.devicedetail

import android.view.View
import api.ApiClient
import com.dranetor.guardian.DeviceDetailActivity

class HideOverlayAction(private val owner: LockSettingsFragment) {
    suspend fun run() {
            try {
                val token = (owner.nav as DeviceDetailActivity).childIdProvider().invoke()
                val result = ApiClient.getTempUnlockPending(token)
                val request = result.firstOrNull()
                owner.requestId = request?.id ?: 0L
                request?.let { owner.binding!!.pendingRequestText.text = "申请临时解锁 ${it.minutes} 分钟" }
                owner.binding!!.pendingRequestCard.visibility = if (request == null) View.GONE else View.VISIBLE
            } catch (_: Exception) {}
        }
}
