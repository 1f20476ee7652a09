/*
 * Dispatches a one-argument callback to one of many small behaviours, chosen by the integer type.
 * Each branch casts the captured target and the input to the classes it expects, so a mismatched
 * pair throws ClassCastException. Branches cover UI actions (opening a device, confirming a
 * parent's removal, filling text) and value mapping (app labels, density scaling). Types 5 and 7
 * share applyText. Any type without its own branch returns Unit.
 */
package app.devicecontrol

import android.content.Intent
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.devicedetail.AppRuleDialog
import app.devicedetail.AppSelectDialog
import app.devicedetail.DeviceDetailFragment
import app.devicedetail.LocationTrackFragment
import app.devicedetail.UnlockRequestFragment
import app.guardian.home.ChildDevicesFragment
import com.dranetor.guardian.DeviceDetailActivity
import com.dranetor.guardian.model.ChildDevice
import com.dranetor.guardian.model.CoParent
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Single-argument callback whose behaviour is selected by [type]; [target] is the captured receiver.
 */
class ActionHandler(val type: Int, val target: Any?) : Function1<Any?, Any?> {

    /**
     * Type 5 renames through a coroutine in the fragment's view lifecycle scope, so the rename is
     * cancelled if the view is destroyed first. Every other type, in practice 7, writes the text
     * straight into the EditText target.
     */
    fun applyText(text: String) {
        when (type) {
            5 -> {
                val fragment = target as DeviceDetailFragment
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.renameAlias(text)
                }
            }
            else -> (target as EditText).setText(text)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when (type) {
            0 -> {
                // optString returns an empty string for a missing key, hence the length checks:
                // {"packageName":"p"} skips the empty appName and returns "p". An index out of
                // range gives a null item, so the fixed fallback label is returned.
                val item: JSONObject? = (target as JSONArray).optJSONObject((input as Number).toInt())
                val appName: String? = item?.optString("appName")
                if (appName != null && appName.length > 0) {
                    return appName
                }
                val packageName: String? = item?.optString("packageName")
                if (packageName != null && packageName.length > 0) {
                    return packageName
                }
                return "未知应用"
            }
            1 -> {
                val device = input as ChildDevice
                val fragment = target as ChildDevicesFragment
                // A pending binding only shows a toast; any other status opens the detail screen
                // keyed by the resolved child id.
                if (device.status == "pending") {
                    Toast.makeText(fragment.requireContext(), "绑定申请待主家长审核通过", Toast.LENGTH_SHORT).show()
                } else {
                    fragment.startActivity(
                        Intent(fragment.requireContext(), DeviceDetailActivity::class.java)
                            .putExtra("childId", device.resolveChildId())
                    )
                }
                return Unit
            }
            // Scales a number by the dialog's density and truncates, so 8 with density 2.75 gives
            // 22. Type 2 reads AppRuleDialog and type 3 reads AppSelectDialog.
            2, 3 -> {
                return ((input as Number).toInt() * (
                        if (type != 2) (target as AppSelectDialog).density else (target as AppRuleDialog).density
                        )).toInt()
            }
            4 -> {
                val parent = input as CoParent
                val fragment = target as UnlockRequestFragment
                // parentId is preferred and id is the fallback; with neither, only an error toast
                // is shown.
                val parentId = parent.parentId ?: parent.id
                if (parentId == null) {
                    (fragment.nav as DeviceDetailActivity).showToast("家长信息异常")
                } else {
                    // removeParent is handed to the dialog as its callback rather than called
                    // here, so removal happens only through that callback.
                    val nav = fragment.nav
                    val message = "确定移除「" + (parent.displayName ?: "该家长") + "」的管理权吗？"
                    (nav as DeviceDetailActivity).showConfirmDialog("移除家长", message) {
                        fragment.removeParent(parentId)
                    }
                }
                return Unit
            }
            5 -> {
                applyText(input as String)
                return Unit
            }
            6 -> {
                val json = input as JSONObject
                val childId = json.optString("childId")
                val fragment = target as LocationTrackFragment
                // Only react to updates for the device currently shown.
                if (childId == (fragment.nav as DeviceDetailActivity).childIdProvider().invoke()) {
                    // If the fragment has no activity, the update is dropped.
                    fragment.activity?.runOnUiThread {
                        fragment.onLocationUpdate(json)
                    }
                }
                return Unit
            }
            7 -> {
                applyText(input as String)
                return Unit
            }
        }
        return Unit
    }
}
