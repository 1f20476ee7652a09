/*
 * Runs one suspend device check for a URI through ApiClient.checkDevice and reports any exception
 * to the user.
 * The URI is the serial a QR code gave (QrScannerLauncher); the device found is shown with whether
 * it is bound to this account.
 */
package app.devicecontrol

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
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
            // A refused check shows the server's reason.
            if (!response.success) throw IllegalStateException(response.error ?: "查询设备失败")
            AlertDialog.Builder(activity)
                .setTitle("设备查询")
                .setMessage("${response.device?.name ?: "孩子的设备"}（$uri）\n" +
                        if (response.bound) "已绑定到您的账号" else "未绑定到您的账号")
                .setPositiveButton("知道了", null)
                .show()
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
