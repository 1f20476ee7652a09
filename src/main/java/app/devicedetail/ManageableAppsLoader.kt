/*
 * Loads the apps reported for owner.childId, keeps only manageable ones and gives them to the
 * owner dialog through allApps followed by filterApps(""). If the first fetch yields none, it asks
 * the child device over the socket to report, waits five seconds and fetches once more. Any
 * exception hides the spinner and shows the error text instead.
 */
package app.devicedetail

import android.view.View
import api.ApiClient
import api.SocketManager
import kotlinx.coroutines.delay
import util.ItemComparator

class ManageableAppsLoader(private val owner: AppPickerDialog) {
    suspend fun run() {
            try {
                val resp = ApiClient.getDeviceDetail(owner.childId)
                // A null device or null app list becomes an empty list, so a missing device takes
                // the refresh path instead of failing.
                val apps = resp.device?.installedApps ?: emptyList()
                // 先显示已上报的应用列表，为空时再触发孩子端刷新
                owner.allApps = apps.filter { it.isManageable }.sortedWith(ItemComparator(3))
                owner.progressBar.visibility = View.GONE
                if (owner.allApps.isNotEmpty()) {
                    owner.filterApps("")
                    return
                }
                owner.tvEmpty.text = "正在从孩子设备获取应用列表..."
                owner.tvEmpty.visibility = View.VISIBLE

                // 触发孩子端刷新应用
                SocketManager.requestApps(owner.childId)
                // 等 5 秒让孩子端推送数据
                delay(5000)

                // 再拉一次，拿到新鲜数据
                val resp2 = ApiClient.getDeviceDetail(owner.childId)
                val fresh = resp2.device?.installedApps ?: emptyList()
                val freshFiltered = fresh.filter { it.isManageable }
                if (freshFiltered.isNotEmpty()) {
                    // Unlike the first pass, this list is not sorted with ItemComparator, so it
                    // keeps the order the server returns.
                    owner.allApps = freshFiltered
                    owner.tvEmpty.visibility = View.GONE
                    owner.filterApps("")
                } else {
                    owner.tvEmpty.text = "孩子设备上没有可选应用\n请确认孩子端在线并已上报应用列表"
                    owner.tvEmpty.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                owner.progressBar.visibility = View.GONE
                owner.tvEmpty.text = "加载失败：${e.message}"
                owner.tvEmpty.visibility = View.VISIBLE
            }
        }
}
