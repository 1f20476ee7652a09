/*
 * Usage and new-app tabs of a child device: app usage of the last days (AppUsageAdapter) and the
 * new apps waiting for approval; socket pushes reload them through DeviceStateCallback.
 * The screenshot page (ScreenshotFragment) is the third tab of the same kind.
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.SocketManager
import app.devicecontrol.DetailNavigation
import com.dranetor.guardian.R
import com.dranetor.guardian.model.PendingApp
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Chooses what a DetailTabFragment loads in onViewCreated. USAGE and PENDING_APPS load here, while
 * SCREENSHOTS calls loadScreenshots, which does nothing in this class.
 */
enum class DetailPage { USAGE, PENDING_APPS, SCREENSHOTS }

/** A new app neither approved nor rejected yet. */
internal val PendingApp.awaitsReview: Boolean get() = status == null || status == "pending"

/**
 * tab must be set before the view is created, because onViewCreated reads it once to pick the
 * load. Changing tab afterwards triggers no reload.
 */
open class DetailTabFragment : Fragment() {

    /**
     * The host activity, taken in onCreateView. It supplies the child id and shows the messages of
     * review.
     */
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

    /**
     * statusText holds the summary or error text. usageList holds the per-app usage, and rowList
     * holds the log lines or the new-app rows.
     */
    private lateinit var statusText: TextView
    private lateinit var usageList: RecyclerView
    private lateinit var rowList: LinearLayout

    /** "pendingApps:updated" pushes (DeviceStateCallback 0); removed with the view. */
    private val pendingPush: (JSONObject) -> Unit = DeviceStateCallback(0, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_detail_tab, container, false)
        nav = requireActivity() as DetailNavigation
        statusText = view.findViewById(R.id.tabStatus)
        usageList = view.findViewById(R.id.usageList)
        usageList.layoutManager = LinearLayoutManager(inflater.context)
        rowList = view.findViewById(R.id.tabRows)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The same function instance is registered here and removed in onDestroyView. Keeping it
        // in a field is what lets removeHandler match it.
        SocketManager.addHandler("pendingApps:updated", pendingPush)
        when (tab) {
            DetailPage.USAGE -> loadUsage()
            DetailPage.PENDING_APPS -> loadPendingApps()
            DetailPage.SCREENSHOTS -> loadScreenshots()
        }
    }

    override fun onDestroyView() {
        // The handler is removed before super, so later pushes no longer reach a fragment whose
        // view is gone.
        SocketManager.removeHandler("pendingApps:updated", pendingPush)
        super.onDestroyView()
    }

    /** Only the screenshot page (ScreenshotFragment) has screenshots to reload. */
    open fun loadScreenshots() = Unit

    /** Usage of the last days per app (GET /app-usage), then the latest usage logs. */
    fun loadUsage() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val childId = nav.childId()
                // Records are grouped by package, or by name when the package is null. The first
                // record stands for the group, and the minutes are summed into milliseconds,
                // largest first. For example, 30 and 15 minutes give 2,700,000 ms.
                val perApp = ApiClient.getAppUsageRecords(childId, USAGE_DAYS)
                    .groupBy { it.packageName ?: it.appName }
                    .map { (_, records) -> records[0] to records.sumOf { it.minutes } * 60_000 }
                    .sortedByDescending { it.second }
                // Asks for 20 usage logs. They are listed below in the reverse of the order the
                // API returns them.
                val logs = ApiClient.getUsageLogList(childId, 20)
                val total = perApp.sumOf { it.second }
                statusText.text = if (perApp.isEmpty()) "最近 $USAGE_DAYS 天暂无使用记录"
                    else "最近 $USAGE_DAYS 天共使用 ${formatDuration(total)}"
                // The total passed to the adapter is at least 1, even when there are no records
                // and the real total is 0.
                usageList.adapter = AppUsageAdapter(perApp, this@DetailTabFragment, total.coerceAtLeast(1))
                rowList.removeAllViews()
                for (log in logs.reversed()) {
                    rowList.addView(row("${log.getTimeText()}  ${log.appName ?: log.packageName.orEmpty()}  ${log.detail ?: log.action.orEmpty()}"))
                }
            } catch (e: Exception) {
                statusText.text = e.message ?: "加载失败"
            }
        }
    }

    /**
     * Loads every new app, reviewed or not, and rebuilds its rows. review calls this again after
     * each successful action.
     */
    fun loadPendingApps() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val apps = ApiClient.getPendingApps(nav.childId())
                statusText.text = if (apps.isEmpty()) "暂无新安装的应用" else "共 ${apps.size} 个新应用"
                rowList.removeAllViews()
                for (app in apps) rowList.addView(pendingRow(app))
            } catch (e: Exception) {
                statusText.text = e.message ?: "加载失败"
            }
        }
    }

    /** One new app: name and state; a pending one can be approved or rejected, any one deleted. */
    private fun pendingRow(app: PendingApp): View {
        val row = LinearLayout(requireContext()).apply { orientation = LinearLayout.HORIZONTAL }
        val reviewer = app.reviewedByName?.let { "（$it）" }.orEmpty()
        // Any status other than "approved" or "rejected", null included, reads as pending review.
        val state = when (app.status) {
            "approved" -> "已允许$reviewer"
            "rejected" -> "已拒绝$reviewer"
            else -> "待审核"
        }
        row.addView(row("${app.appName ?: app.packageName.orEmpty()}\n$state"), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        // The approve and reject buttons appear only when status is null or "pending". The delete
        // button is added for every app.
        if (app.awaitsReview) {
            row.addView(button("允许") { review(app, 0) })
            row.addView(button("拒绝") { review(app, 1) })
        }
        row.addView(button("删除") { review(app, 2) })
        return row
    }

    /** 0 approves, 1 rejects, 2 deletes the record; then the list reloads. */
    private fun review(app: PendingApp, action: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            val childId = nav.childId()
            val pkg = app.packageName.orEmpty()
            try {
                when (action) {
                    0 -> ApiClient.approvePendingApp(childId, pkg)
                    1 -> ApiClient.rejectPendingApp(childId, pkg)
                    else -> ApiClient.deletePendingApp(childId, pkg)
                }
                // action indexes the message list, so only 0, 1 or 2 are valid here.
                nav.showMessage(listOf("已允许", "已拒绝", "已删除")[action])
                // The list reloads only after the request succeeds. On failure, only the error
                // message is shown.
                loadPendingApps()
            } catch (e: Exception) {
                nav.showMessage(e.message ?: "操作失败")
            }
        }
    }

    private fun row(text: String) = TextView(requireContext()).apply {
        this.text = text
        setTextColor(resources.getColor(R.color.text_main, null))
        setPadding(0, dpToPx(6).toInt(), 0, dpToPx(6).toInt())
    }

    private fun button(label: String, action: () -> Unit) = Button(requireContext()).apply {
        text = label
        setOnClickListener { action() }
    }

    /** 90 minutes gives "1小时30分钟", 45 minutes "45分钟". */
    fun formatDuration(ms: Long): String {
        // Whole minutes are kept and the rest is dropped. For example, 59,999 ms gives "0分钟" and
        // 3,660,000 ms gives "1小时1分钟".
        val minutes = ms / 60_000
        return if (minutes >= 60) "${minutes / 60}小时${minutes % 60}分钟" else "${minutes}分钟"
    }

    /**
     * For example, 6 dp at density 3.0 gives 18 px.
     */
    fun dpToPx(dp: Int): Float = dp * resources.displayMetrics.density

    companion object {
        /**
         * The number of days asked of GET /app-usage, also shown in the usage status text.
         */
        const val USAGE_DAYS = 7
    }
}
