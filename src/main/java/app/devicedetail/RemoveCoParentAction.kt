/*
 * Removes the co-parent identified by childId for the current token, shows a confirmation and then
 * reloads the list.
 */
package app.devicedetail

import androidx.lifecycle.lifecycleScope
import api.ApiClient
import com.dranetor.guardian.DeviceDetailActivity
import kotlinx.coroutines.launch

class RemoveCoParentAction(private val owner: UnlockRequestFragment, private val childId: String) {
    suspend fun execute() {
            try {
                val token = (owner.nav as DeviceDetailActivity).childIdProvider().invoke()
                ApiClient.removeCoparent(token, childId)
                (owner.nav as DeviceDetailActivity).showMessage("已移除")
                // 重新加载列表
                owner.viewLifecycleOwner.lifecycleScope.launch {
                    PendingCoParentLoader(owner).run()
                }
            } catch (e: Exception) {
                (owner.nav as DeviceDetailActivity).showMessage(e.message ?: "移除失败")
            }
        }
}
