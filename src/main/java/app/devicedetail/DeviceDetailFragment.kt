/*
 * The overview page of the detail screen: the device's facts and status, renaming its alias, and
 * a way into every page of the screen. The host binds each loaded device detail to it.
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import api.ApiClient
import app.devicecontrol.ActionHandler
import com.dranetor.guardian.DeviceDetailActivity
import com.dranetor.guardian.R
import com.dranetor.guardian.model.ChildDeviceDetail

/**
 * The host must be a DeviceDetailActivity, or screen throws ClassCastException. bindDetail may be
 * called before or after the view exists.
 */
class DeviceDetailFragment : Fragment() {

    /** The device last bound; shown again when the view is made anew (back from a page). */
    private var device: ChildDeviceDetail? = null

    /**
     * This getter re-reads the activity on each use. requireActivity throws when the fragment is
     * not attached.
     */
    private val screen: DeviceDetailActivity get() = requireActivity() as DeviceDetailActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_device_detail, container, false)
    }

    /**
     * One button per entry is built each time the view is made. The last bound device, if any, is
     * then drawn again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnRename).setOnClickListener { askAlias() }
        val entries = view.findViewById<LinearLayout>(R.id.entryList)
        for ((label, open) in entries()) {
            entries.addView(Button(requireContext()).apply {
                text = label
                setOnClickListener { open() }
            })
        }
        device?.let { render(view, it) }
    }

    /** Every page of the screen, by its label (also its title). */
    private fun entries(): List<Pair<String, () -> Unit>> {
        // Wraps a page factory, so each tap makes a fresh fragment and opens it with the label as
        // its title.
        fun page(label: String, make: () -> Fragment): Pair<String, () -> Unit> = label to { screen.openPage(make(), label) }
        // The feeding-task entry opens a dialog rather than a page, so it is written as a plain
        // pair without page().
        return listOf(
            page("设备信息") { DeviceInfoFragment() },
            page("黑白名单") { PhoneListFragment() },
            page("家长管理") { CoParentFragment() },
            page("应用管控") { AppGuardFragment() },
            page("应用管理") { AppManageFragment() },
            "喂养任务" to { FeedSubmitDialog(requireContext(), screen.childId).show() },
            page("时间管控") { TimeControlFragment() },
            page("内容管控") { ContentControlFragment() },
            page("锁屏设置") { DeviceSettingsFragment() },
            page("位置轨迹") { LocationTrackFragment() },
            page("截屏记录") { ScreenshotFragment() },
            page("应用使用") { DetailTabFragment().apply { tab = DetailPage.USAGE } },
            page("新应用审核") { DetailTabFragment().apply { tab = DetailPage.PENDING_APPS } },
            page("存储清理") { StorageCleanFragment() },
            page("解绑设备") { UnbindFragment() },
        )
    }

    /** Shows a freshly loaded device. */
    fun bindDetail(device: ChildDeviceDetail) {
        // The device is kept even without a view, so onViewCreated can draw it later. With a view,
        // it is drawn at once.
        this.device = device
        view?.let { render(it, device) }
    }

    private fun render(view: View, device: ChildDeviceDetail) {
        // Lock state and new apps come from the activity's loaded result, not from device. Without
        // a result they show as unlocked and as 0 pending.
        val detail = (activity as? DeviceDetailActivity)?.result
        view.findViewById<TextView>(R.id.tvDeviceName).text = device.name
        view.findViewById<TextView>(R.id.tvDeviceStatus).text =
            (if (device.online) "在线" else "离线") + (device.batteryPct?.let { " · 电量 $it%" } ?: "")
        view.findViewById<TextView>(R.id.tvCurrentApp).text = "当前应用：" + (device.currentApp ?: "—")
        view.findViewById<TextView>(R.id.tvLockState).text = if (detail?.lockState?.locked == true) "锁屏中" else "未锁屏"
        // Only apps still awaiting review are counted; approved and rejected ones are left out.
        val pending = detail?.pendingApps.orEmpty().count { it.awaitsReview }
        view.findViewById<TextView>(R.id.tvPendingApps).text = "待审核新应用：$pending 个"
    }

    /** Asks for the new alias; saving goes through ActionHandler 5. */
    private fun askAlias() {
        val input = EditText(requireContext()).apply {
            id = R.id.renameInput
            hint = "备注名"
            setText(device?.alias.orEmpty())
        }
        AlertDialog.Builder(requireContext())
            .setTitle("修改备注名")
            .setView(input)
            .setNegativeButton("取消", null)
            .setPositiveButton("保存") { _, _ ->
                val alias = input.text.toString().trim()
                // An alias that is empty after trimming is refused with a message. Otherwise the
                // trimmed alias goes to ActionHandler 5.
                if (alias.isEmpty()) screen.showMessage("请输入备注名") else ActionHandler(5, this).invoke(alias)
            }
            .show()
    }

    /** Renames the device (POST /rename-device) and shows the new name. */
    suspend fun renameAlias(alias: String) {
        // The host is read once, before the request, and the same instance is used for the
        // messages and the refresh afterwards.
        val host = screen
        try {
            ApiClient.renameDevice(host.childId, alias)
            host.showMessage("备注名已修改")
            // The detail reloads only after a successful rename. A failure shows the error and
            // reloads nothing.
            host.refresh()
        } catch (e: Exception) {
            host.showError(e.message ?: "修改失败")
        }
    }
}
