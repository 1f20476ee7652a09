/*
 * Reacts to home-screen events, choosing the reaction by the integer kind fixed at construction.
 * invoke casts the payload only in the branches that read it, shows a message, and reloads the
 * parts of HomeFragment the event affects. Kinds 3 to 5 refresh the pending section, 7 and 8 fetch
 * devices once, and 9 to 11 only notify. Any other kind, including a negative one, shows the
 * violation toast.
 */
package app.guardian.home

import android.content.Intent
import com.dranetor.guardian.DeviceDetailActivity
import com.dranetor.guardian.model.ChildDevice
import org.json.JSONObject

/**
 * Callback shared by several home-screen events; [kind] selects the reaction.
 * Kind 6 receives a [ChildDevice], every other kind a [JSONObject].
 */
internal class ResponseCallback(
    private val kind: Int,
    private val fragment: HomeFragment,
) : (Any) -> Unit {
    /**
     * Every toast branch calls requireContext, which throws once the fragment is detached, so this
     * must run while the fragment is attached.
     */
    override fun invoke(response: Any) {
        when (kind) {
            0 -> {
                val json = response as JSONObject
                // Missing fields fall back to defaults, so a payload without deviceName still
                // yields a message, with empty brackets where the name would go.
                val applicantName = json.optString("applicantName", "一位家长")
                val deviceName = json.optString("deviceName", "")
                android.widget.Toast.makeText(
                    fragment.requireContext(),
                    "🔔 $applicantName 申请共同管理设备「$deviceName」，请及时审核",
                    android.widget.Toast.LENGTH_LONG,
                ).show()
                // A new co-manage request affects both the summary and the device list, so both
                // are reloaded.
                fragment.refreshSummary()
                fragment.loadDevices()
            }
            1 -> {
                android.widget.Toast.makeText(
                    fragment.requireContext(),
                    "✅ 您的绑定申请已通过，可以开始管理该设备",
                    android.widget.Toast.LENGTH_LONG,
                ).show()
                fragment.loadDevices()
            }
            2 -> {
                android.widget.Toast.makeText(
                    fragment.requireContext(),
                    "您的绑定申请已被主家长拒绝",
                    android.widget.Toast.LENGTH_LONG,
                ).show()
                fragment.loadDevices()
            }
            3 -> fragment.refreshPendingSection()
            4 -> fragment.refreshPendingSection()
            5 -> fragment.refreshPendingSection()
            6 -> {
                val d = response as ChildDevice
                // Only a status of exactly "pending" blocks opening. Any other status, even an
                // unknown one, opens the detail screen keyed by resolveChildId.
                if (d.status == "pending") {
                    android.widget.Toast.makeText(
                        fragment.requireContext(),
                        "绑定申请待主家长审核通过",
                        android.widget.Toast.LENGTH_SHORT,
                    ).show()
                } else {
                    fragment.startActivity(
                        Intent(fragment.requireContext(), DeviceDetailActivity::class.java)
                            .putExtra("childId", d.resolveChildId()),
                    )
                }
            }
            7 -> fragment.fetchDevicesOnce()
            8 -> fragment.fetchDevicesOnce()
            9 -> android.widget.Toast.makeText(
                fragment.requireContext(),
                "📍 已更新位置",
                android.widget.Toast.LENGTH_SHORT,
            ).show()
            10 -> fragment.showToast("📷 截屏成功，到设备详情查看")
            11 -> fragment.showToast("🤳 抓拍成功，到设备详情查看")
            else -> android.widget.Toast.makeText(
                fragment.requireContext(),
                "⚠️ 检测到管控违规",
                android.widget.Toast.LENGTH_LONG,
            ).show()
        }
    }
}
