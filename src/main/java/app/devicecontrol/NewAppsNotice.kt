/*
 * The in-app notice that a child device has new apps waiting for approval (MainSocketHandler 0):
 * names is the joined app labels, childId the device. With the app in view it is a dialog whose
 * button opens the device's detail screen; otherwise a notification.
 */
package app.devicecontrol

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import api.SocketManager
import com.dranetor.guardian.DeviceDetailActivity
import com.dranetor.guardian.MainActivity
import notification.NotificationHelper

internal class NewAppsNotice(
    private val activity: MainActivity,
    private val names: String,
    private val childId: String
) : Runnable {
    override fun run() {
        val text = "孩子安装了新应用：$names，等待您审核"
        if (SocketManager.currentActivity == null) {
            NotificationHelper.show(activity, "📦 新应用待审核", text, childId, "apps")
            return
        }
        AlertDialog.Builder(activity)
            .setTitle("📦 新应用待审核")
            .setMessage(text)
            .setPositiveButton("去审核") { _, _ ->
                activity.startActivity(Intent(activity, DeviceDetailActivity::class.java).putExtra("childId", childId))
            }
            .setNegativeButton("稍后", null)
            .show()
    }
}
