/*
 * Fetches the pending temporary-unlock request for the current token, passes the result to another
 * call, then hides the pending-request card; any exception is swallowed and leaves the card
 * visible.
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
                com.kwad.components.ad.h.a.a.c.f(result)
                owner.binding.pendingRequestCard.visibility = View.GONE
            } catch (_: Exception) {}
        }
}
