/*
 * Scans a device's QR code for the home tab: a scanner app (the scan intent, answer in the extra
 * SCAN_RESULT) reads the code, and the serial it hands back is checked by DeviceQueryTask with the
 * stored token and parent id. Made with its fragment, as the result registry asks.
 */
package app.devicecontrol

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import prefs.AppPrefs

class QrScannerLauncher(private val fragment: Fragment) {
    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val serial = result.data?.getStringExtra("SCAN_RESULT")
        if (result.resultCode == Activity.RESULT_OK && !serial.isNullOrBlank()) {
            val task = DeviceQueryTask(serial, fragment.requireActivity() as AppCompatActivity, this,
                AppPrefs.prefs?.getString("token", null), AppPrefs.prefs?.getString("parentId", null))
            fragment.viewLifecycleOwner.lifecycleScope.launch { task.execute() }
        }
    }

    fun launch() {
        try {
            launcher.launch(Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_MODE", "QR_CODE_MODE"))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(fragment.requireContext(), "未找到扫码应用", Toast.LENGTH_SHORT).show()
        }
    }
}
