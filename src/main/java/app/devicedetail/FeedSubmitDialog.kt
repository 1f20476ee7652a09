/*
 * The feed-task dialog of the app-guard page: the device's apps with their feed tasks, creating
 * and cancelling a task, refreshed while the dialog shows (delayedLaunchCoroutine,
 * dialogRefreshCoroutine, loadListCoroutine).
 */
package app.devicedetail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import api.ApiClient
import com.dranetor.guardian.R
import com.dranetor.guardian.model.AppInfo
import com.dranetor.guardian.model.ChildDeviceDetail
import com.dranetor.guardian.model.FeedApp
import com.dranetor.guardian.model.FeedTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FeedSubmitDialog(context: Context, val childId: String) : Dialog(context) {

    var feedTasks: List<FeedTask> = emptyList()

    /** Least time between two refreshes. */
    var pollIntervalMillis: Long = 3000L

    /** When the last refresh started (System.currentTimeMillis). */
    var lastRefreshAt: Long = 0L

    private var installedApps: List<AppInfo> = emptyList()

    /** The apps a task can be made for (GET /feed-apps). */
    private var feedApps: List<FeedApp> = emptyList()

    private lateinit var tvStatus: TextView
    private lateinit var appList: LinearLayout

    /** Lives while the dialog shows. */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_feed_submit)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tvStatus = findViewById(R.id.tvStatus)
        appList = findViewById(R.id.feedAppList)
        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        scope.launch {
            try {
                loadDeviceDetails(this@FeedSubmitDialog)
                feedApps = ApiClient.getFeedApps()
                tvStatus.visibility = View.GONE
                renderAppList()
            } catch (e: Exception) {
                tvStatus.text = "加载失败：${e.message}"
                return@launch
            }
            delayedLaunchCoroutine(this@FeedSubmitDialog)
            while (isShowing) dialogRefreshCoroutine()
        }
    }

    override fun onStop() {
        super.onStop()
        scope.cancel()
    }

    /** Keeps the apps the device reported; null keeps none. */
    fun setInstalledApps(device: ChildDeviceDetail?) {
        installedApps = device?.installedApps.orEmpty()
    }

    /** Redraws the app rows with their tasks. */
    fun renderAppList() {
        appList.removeAllViews()
        val density = context.resources.displayMetrics.density
        for (app in feedApps) {
            // The task shown is the app's latest one.
            val task = feedTasks.lastOrNull { it.appId == app.id }
            val installed = installedApps.any { it.packageName == app.packageName }
            val row = appRow(context)
            row.addView(TextView(context).apply {
                text = "${app.name ?: app.packageName}\n" + (if (installed) "已安装" else "未安装") +
                    (task?.let { " · 任务：" + statusLabel(it.status) } ?: "")
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            val pending = task?.status == "pending"
            row.addView(Button(context).apply {
                text = if (pending) "取消" else "推送"
                setOnClickListener { if (pending && task != null) cancelTask(task) else createTask(app) }
            })
            appList.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { bottomMargin = (6 * density).toInt() })
        }
        if (feedApps.isEmpty()) {
            tvStatus.text = "暂无可推送的应用"
            tvStatus.visibility = View.VISIBLE
        }
    }

    private fun statusLabel(status: String?) = when (status) {
        "pending" -> "待执行"
        "cancelled" -> "已取消"
        else -> status ?: "-"
    }

    /** POST /feed-task, then the tasks again. */
    private fun createTask(app: FeedApp) = scope.launch {
        try {
            ApiClient.createFeedTask(childId, app.id)
            Toast.makeText(context, "已推送", Toast.LENGTH_SHORT).show()
            loadListCoroutine()
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "推送失败", Toast.LENGTH_SHORT).show()
        }
    }

    /** POST /feed-task/{id}/cancel, then the tasks again. */
    private fun cancelTask(task: FeedTask) = scope.launch {
        try {
            ApiClient.cancelFeedTask(task.id)
            Toast.makeText(context, "已取消", Toast.LENGTH_SHORT).show()
            loadListCoroutine()
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "取消失败", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /** Loads the device detail and keeps its apps. */
        @JvmStatic
        suspend fun loadDeviceDetails(dialog: FeedSubmitDialog) {
            dialog.setInstalledApps(ApiClient.getDeviceDetail(dialog.childId).device)
        }
    }
}
