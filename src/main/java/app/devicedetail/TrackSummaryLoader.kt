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
            // index is the number of days the track covers.
            owner.tvTrackSummary.text = if (track.points.isEmpty()) "最近 $index 天暂无轨迹"
                else "最近 $index 天共 ${track.points.size} 个位置点"
            owner.showTrack(track.points)
        } catch (e: Exception) {
            owner.tvTrackSummary.text = (e.message ?: "轨迹加载失败")
        }
    }
}
