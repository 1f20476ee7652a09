/*
 * The feed-task dialog of the app-guard page: the device's apps with their feed tasks, creating
 * and cancelling a task, refreshed while the dialog shows (delayedLaunchCoroutine,
 * dialogRefreshCoroutine, loadListCoroutine).
 */
package app.devicedetail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import api.ApiClient
import com.dranetor.guardian.model.AppInfo
import com.dranetor.guardian.model.ChildDeviceDetail
import com.dranetor.guardian.model.FeedTask

class FeedSubmitDialog(context: Context, val childId: String) : Dialog(context) {

    var feedTasks: List<FeedTask> = emptyList()

    /** Least time between two refreshes. */
    var pollIntervalMillis: Long = 3000L

    /** When the last refresh started (System.currentTimeMillis). */
    var lastRefreshAt: Long = 0L

    private var installedApps: List<AppInfo> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TODO("[rules]")
    }

    /** Keeps the apps the device reported; null keeps none. */
    fun setInstalledApps(device: ChildDeviceDetail?) {
        installedApps = device?.installedApps.orEmpty()
    }

    /** Redraws the app rows with their tasks. */
    fun renderAppList() {
        TODO("[rules]")
    }

    companion object {
        /** Loads the device detail and keeps its apps. */
        @JvmStatic
        suspend fun loadDeviceDetails(dialog: FeedSubmitDialog) {
            dialog.setInstalledApps(ApiClient.getDeviceDetail(dialog.childId).device)
        }
    }
}
