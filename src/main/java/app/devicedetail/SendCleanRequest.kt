/*
 * Marks a clean as pending, emits a storage-clean request over the socket and then either rolls
 * the pending state back or arms a 60-second timeout, depending on whether the emit succeeded.
 */
package app.devicedetail

import android.widget.TextView
import api.SocketManager
import com.dranetor.guardian.DeviceDetailActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends clean request to server via socket.
 */
internal class SendCleanRequest(
    private val owner: StorageCleanFragment,
    private val packages: List<String>,
    private val withJunk: Boolean
) : () -> Unit {
    override operator fun invoke() {
        // cleaning is set before the emit so that updateCleanButton shows the pending clean and
        // JsonResultHandler will accept a clean result.
        owner.cleaning = true
        owner.updateCleanButton()
        val b = owner.binding!!
        (b.statusText as TextView).text = "已下发清理指令，请稍候…"
        val ok = SocketManager.emit(
            "parent:requestStorageClean",
            JSONObject()
                .put("childId", (owner.nav as DeviceDetailActivity).childIdProvider().invoke())
                .put("requestId", "req_" + System.currentTimeMillis())
                .put("packages", JSONArray(packages))
                .put("withJunk", withJunk)
        )
        // When emit returns false, the pending flag is cleared again so the button and result
        // handling go back to idle and no timeout is armed.
        if (!ok) {
            owner.cleaning = false
            owner.updateCleanButton()
            (b.statusText as TextView).text = "未连接到服务器，清理指令未下发"
            (owner.nav as DeviceDetailActivity).showToast("未连接到服务器")
        } else {
            // Re-arm the timeout that fires if no clean result arrives
            owner.handler.removeCallbacks(owner.timeoutTask)
            owner.handler.postDelayed(owner.timeoutTask, 60_000L)
        }
    }
}
