/*
 * Runs one suspend device check for a URI through ApiClient.checkDevice and reports any exception
 * to the user.
 */
package app.devicecontrol

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import api.ApiClient

internal class DeviceQueryTask(
    private val uri: String,
    private val activity: AppCompatActivity,
    private val callback: QrScannerLauncher,
    private val token: String?,
    private val parentId: String?
) {
    internal suspend fun execute() {
        try {
            val response = ApiClient.checkDevice(uri)
            // A refused check shows the server's reason; what a valid device leads to is [media]'s.
            if (!response.success) throw IllegalStateException(response.error ?: "查询设备失败")
            TODO("[main]")
        } catch (e: Exception) {
            // Shown as a long Toast on the passed activity; a null exception message falls back to
            // a fixed text.
            Toast.makeText(
                activity,
                e.message ?: "查询设备失败",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
