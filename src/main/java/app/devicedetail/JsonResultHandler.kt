/*
 * Drops results unless the fragment is live and the result is for the current child, then routes
 * them by mode. Scan results rebuild the sorted app list and the junk summary. Clean results
 * finish the pending clean and start a rescan. Both paths cancel the shared timeoutTask.
 */
package app.devicedetail

import android.widget.TextView
import com.dranetor.guardian.DeviceDetailActivity
import org.json.JSONObject

/**
 * Handles storage scan results (mode 0) and storage clean results (other modes) from server.
 */
internal class JsonResultHandler(
    private val owner: StorageCleanFragment,
    private val mode: Int
) : (JSONObject) -> Unit {
    override operator fun invoke(obj: JSONObject) {
        // Results that arrive after the fragment is detached or its binding is gone are dropped,
        // because the code below uses binding!!.
        if (!owner.isAdded || owner.binding == null) return
        if (obj.optString("childId") != (owner.nav as DeviceDetailActivity).childIdProvider().invoke()
        ) return
        if (mode != 0) {
            handleCleanResult(obj)
            return
        }
        owner.scanning = false
        owner.handler.removeCallbacks(owner.timeoutTask)
        // An explicit JSON null for error counts as success; only a present, non-null error stops
        // here, before the list is rebuilt.
        if (obj.has("error") && !obj.isNull("error")) {
            (owner.binding!!.statusText as TextView).text = "扫描失败：${obj.optString("error")}"
            return
        }
        val arr = obj.optJSONArray("apps")
        owner.apps.clear()
        if (arr != null) {
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val p = o.optString("pkg")
                // Entries with no package name are skipped, and a blank name falls back to the
                // package, so {"pkg":"a.b"} is shown as "a.b".
                if (p.isBlank()) continue
                val n = o.optString("name").ifBlank { p }
                owner.apps.add(StorageAppInfo(o.optBoolean("highRisk", false),
                    o.optLong("cleanableBytes", 0), p, n))
            }
        }
        // Apps with the most cleanable bytes come first, so 5 MB is listed before 2 MB and 0.
        owner.apps.sortByDescending { it.cleanableBytes }
        owner.totalSize = obj.optLong("junkBytes", 0)
        val junkCount = obj.optInt("junkCount", 0)
        (owner.binding!!.junkSummaryText as TextView).text = if (owner.totalSize > 0)
            "空目录、缓存残留、卸载残留 · 可清理 ${StorageCleanFragment.formatSize(owner.totalSize)}（$junkCount 项）"
        else
            "空目录、缓存目录、0 字节文件、卸载残留 · 暂无可清理"
        owner.refreshList()
    }

    private fun handleCleanResult(obj: JSONObject) {
        // Only a clean that is still pending accepts a result
        if (!owner.cleaning) return
        owner.cleaning = false
        owner.handler.removeCallbacks(owner.timeoutTask)
        val message = if (obj.has("error") && !obj.isNull("error")) {
            (owner.binding!!.statusText as TextView).text = "清理失败：${obj.optString("error")}"
            "清理失败"
        } else {
            val freed = obj.optLong("totalFreedBytes", 0)
            (owner.binding!!.statusText as TextView).text = "本次共释放 " + StorageCleanFragment.formatSize(freed)
            "清理完成，释放 " + StorageCleanFragment.formatSize(freed)
        }
        (owner.nav as DeviceDetailActivity).showToast(message)
        // After either outcome the selection is cleared and the page is reset to 1 before the
        // rescan, so the new list starts on its first page with nothing selected.
        owner.selectedPackages.clear()
        owner.page = 1
        owner.requestScan()
    }
}
