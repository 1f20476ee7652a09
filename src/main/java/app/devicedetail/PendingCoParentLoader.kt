/*
 * Rebuilds the fragment's packageList from two sources: the parents already bound to the current
 * device, then that device's pending binding requests, each turned into a CoParent row. The list
 * is cleared first, so repeated loads do not duplicate rows, and the adapter is notified once
 * after both parts are added.
 */
package app.devicedetail

import android.view.View
import api.ApiClient
import com.dranetor.guardian.DeviceDetailActivity
import com.dranetor.guardian.model.CoParent

class PendingCoParentLoader(private val owner: UnlockRequestFragment) {
    suspend fun run() {
            try {
                owner.packageList.clear()
                val token = (owner.nav as DeviceDetailActivity).childIdProvider().invoke()
                // 取当前设备的家长列表
                val parents = ApiClient.getDeviceParentList(token)
                owner.packageList.addAll(parents)
                // 待审批的绑定申请，获取失败时按空列表处理
                val allPending = try { ApiClient.getPendingCoparentRequests() } catch (_: Throwable) { emptyList() }
                val pendingFormatted = allPending.filter { it.childId == (owner.nav as DeviceDetailActivity).childIdProvider().invoke() }.map { p ->
                    CoParent(
                        id = p.id,
                        parentId = p.parentId,
                        status = "pending",
                        username = p.applicantUsername,
                        nickname = p.applicantNickname,
                        role = "member",
                        relationship = p.relationship
                    )
                }
                owner.packageList.addAll(pendingFormatted)
                owner.adapter.notifyDataSetChanged()
                owner.binding!!.tvEmpty.visibility = if (owner.packageList.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                owner.adapter.notifyDataSetChanged()
                (owner.nav as DeviceDetailActivity).showMessage(e.message ?: "加载失败")
            }
        }
}
