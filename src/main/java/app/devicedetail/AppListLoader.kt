/*
 * Fills the rule dialog's app list from the device detail, keeping only manageable apps sorted by
 * name. When none arrive, it asks the child device over the socket to report its apps, waits, and
 * fetches once more, with tvEmpty showing the status at each step.
 */
package app.devicedetail

import android.view.View
import api.ApiClient
import api.SocketManager
import kotlinx.coroutines.delay

/** 1. 优先从设备详情取 app 列表；2. 为空时通知孩子端上报，5 秒后重新拉取一次 */
internal suspend fun AppRuleDialog.appListLoader() {
    try {
        val installed = (ApiClient.getDeviceDetail(childId).device?.installedApps ?: emptyList())
            .filter { it.isManageable }
            .sortedBy { it.appName }
        allApps = installed
        progressBar.visibility = View.GONE

        if (allApps.isNotEmpty()) {
            refreshList("")
        } else {
            tvEmpty.text = "正在从孩子设备获取应用列表..."
            tvEmpty.visibility = View.VISIBLE
            SocketManager.instance.requestApps(childId)
            // Gives the child device time to report before the single re-fetch; no further retries
            // follow.
            delay(5000)
            val retried = (ApiClient.getDeviceDetail(childId).device?.installedApps ?: emptyList())
                .filter { it.isManageable }
                .sortedBy { it.appName }
            if (retried.isNotEmpty()) {
                allApps = retried
                tvEmpty.visibility = View.GONE
                refreshList("")
            } else {
                tvEmpty.text = "孩子设备上没有可管控的应用\n请确认孩子端在线并已上报应用列表"
                tvEmpty.visibility = View.VISIBLE
            }
        }
    } catch (e: Exception) {
        // Any failure lands here, including one in the socket request or the retry, and shows its
        // message.
        progressBar.visibility = View.GONE
        tvEmpty.text = "加载失败：${e.message}"
        tvEmpty.visibility = View.VISIBLE
    }
}
