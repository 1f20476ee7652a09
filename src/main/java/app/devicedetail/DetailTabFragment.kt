/*
 * Usage and new-app tabs of a child device: app usage of the last days (AppUsageAdapter) and the
 * new apps waiting for approval; socket pushes reload them through DeviceStateCallback.
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.devicecontrol.DetailNavigation

enum class DetailPage { USAGE, PENDING_APPS }

class DetailTabFragment : Fragment() {

    lateinit var nav: DetailNavigation
    var tab = DetailPage.USAGE
    /** Page of the screenshot list, 1 first. */
    var colorIndex = 1

    /** Gradient pairs (ARGB) for the usage badges and bars. */
    val chartColors: List<Pair<Long, Long>> = listOf(
        0xFF5B8DEFL to 0xFF7B6CF6L,
        0xFF34C38FL to 0xFF2AA876L,
        0xFFF7B84BL to 0xFFF1734FL,
        0xFFEF6B8AL to 0xFFD94FA3L,
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TODO("[media]")

    fun loadScreenshots(): Unit = TODO("[media]")

    fun loadPendingApps(): Unit = TODO("[media]")

    /** 90 minutes gives "1小时30分钟", 45 minutes "45分钟". */
    fun formatDuration(ms: Long): String {
        val minutes = ms / 60_000
        return if (minutes >= 60) "${minutes / 60}小时${minutes % 60}分钟" else "${minutes}分钟"
    }

    fun dpToPx(dp: Int): Float = dp * resources.displayMetrics.density
}
