/*
 * Home-screen refresh: fetches devices, replaces the fragment's list, draws the device cards, then
 * starts loading pending requests for those same devices. On failure it shows a toast and reveals
 * the empty state; the spinner is cleared in every case.
 */
package app.guardian.home

import android.view.View
import android.widget.Toast

/** 刷新首页设备列表；失败时提示并显示空状态 */
class LoadErrorJob(private val fragment: HomeFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            val devices = api.ApiClient.getDevices()
            val binding = fragment.binding ?: return
            fragment.devices.clear()
            fragment.devices.addAll(devices)
            fragment.renderDeviceCards(devices)
            // Runs after the cards are drawn, using the list just fetched.
            fragment.launchPendingRequests(devices)
        } catch (e: Exception) {
            // Views are touched only when the binding still exists, so a failure after the view is
            // destroyed shows nothing.
            fragment.binding?.let { b ->
                Toast.makeText(fragment.requireContext(), e.message ?: "加载失败", Toast.LENGTH_SHORT).show()
                b.emptyState.visibility = View.VISIBLE
                b.emptyHint.visibility = View.VISIBLE
            }
        } finally {
            fragment.binding?.swipeRefresh?.isRefreshing = false
        }
    }
}
