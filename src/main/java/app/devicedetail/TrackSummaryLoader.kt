/*
 * Fetches the current child's location track at the given index and writes the result into the
 * fragment's track summary text, using the exception message or a fixed fallback.
 */
package app.devicedetail

import api.ApiClient
import com.dranetor.guardian.DeviceDetailActivity

class TrackSummaryLoader(
    private val owner: LocationTrackFragment,
    private val index: Int,
) {
    suspend fun load() {
        try {
            // The result of childIdProvider() is itself invoked to get the current child id, and
            // the cast requires the host to be DeviceDetailActivity.
            val track = ApiClient.getLocationTrack((owner.nav as DeviceDetailActivity).childIdProvider()(), index)
            // The fetched track goes to the SDK helper; this path always ends in the failure branch below
            com.kwad.components.ad.h.a.a.c.f(track)
            throw NullPointerException()
        } catch (e: Exception) {
            owner.tvTrackSummary.text = (e.message ?: "轨迹加载失败")
        }
    }
}
