/*
 * Fetches the device list for ChildDevicesFragment on a coroutine and swaps it into the fragment's
 * devices list, showing failures as a toast. The refresh spinner is stopped in finally whether the
 * fetch succeeded, failed or the view was already gone.
 */
package app.guardian.home

import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** 刷新子设备列表；view 可能已销毁，此时 binding 为 null */
class RefreshLoadJob(private val fragment: ChildDevicesFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            val devices = api.ApiClient.getDevices()
            // If the view was destroyed while the request ran, binding is null and the list is
            // left untouched.
            val binding = fragment.binding ?: return
            fragment.devices.clear()
            fragment.devices.addAll(devices)
            fragment.childAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            fragment.context?.let { Toast.makeText(it, e.message ?: "加载失败", Toast.LENGTH_SHORT).show() }
        } finally {
            (fragment.binding?.swipeRefresh as SwipeRefreshLayout?)?.isRefreshing = false
        }
    }
}
