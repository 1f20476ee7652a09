/*
 * Runs one of several click actions picked by an integer kind, casting target and extra to the
 * types that kind expects; a mismatched pair throws ClassCastException on click. Kinds 0 to 2 hand
 * list items to adapters, 3 to 7 drive the rule and picker dialogs, 8 and 15 remove rows, 9 and
 * the default format a picked time, and 10 to 14 act on device detail fragments.
 */
package app.guardian.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.devicedetail.AppManageFragment
import app.devicedetail.AppPickerDialog
import app.devicedetail.AppRuleDialog
import app.devicedetail.ContentControlFragment
import app.devicedetail.DeviceInfoFragment
import app.devicedetail.ScreenshotFragment
import app.devicedetail.StorageAppInfo
import app.devicedetail.StorageCleanFragment
import app.devicedetail.TimeControlFragment
import com.google.android.material.timepicker.MaterialTimePicker
import com.dranetor.guardian.DeviceDetailActivity
import com.dranetor.guardian.model.AppInfo
import com.dranetor.guardian.model.ChildDevice
import com.dranetor.guardian.model.CoParent
import com.dranetor.guardian.model.PhoneEntry
import java.util.Locale

/** Shared click listener; [kind] selects which action runs on [target] and [extra]. */
internal class ClickListener(
    private val kind: Int,
    private val target: Any?,
    private val extra: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val adapter = target as ParentAdapter
                val item = extra as CoParent
                adapter.onParentAction(item)
            }
            1 -> {
                val adapter = target as ChildDeviceAdapter
                val item = extra as ChildDevice
                adapter.onDeviceClick(item)
            }
            2 -> {
                val adapter = target as PhoneEntryAdapter
                val item = extra as PhoneEntry
                adapter.onItemClick(item)
            }
            // Moves the rule dialog to step two: it records the app, relabels the step headers,
            // reveals the rule panel and rechecks whether saving is allowed.
            3 -> {
                val dialog = target as AppRuleDialog
                val app = extra as AppInfo
                dialog.selectedApp = app
                dialog.tvSelectedApp.text = "已选：${app.appName ?: app.packageName}"
                dialog.tvStep.text = "设置管控规则"
                dialog.tvSubStep.text = "第 2 步 · 选择管控方式后保存"
                dialog.rulePanel.visibility = View.VISIBLE
                // The scroll is posted so it runs after layout, once rulePanel.top holds its
                // laid-out value.
                dialog.listScroll.post { dialog.listScroll.smoothScrollTo(0, dialog.rulePanel.top) }
                dialog.updateSaveState()
            }
            4 -> {
                val dialog = target as AppRuleDialog
                val action = extra as String
                // At most one mode button is styled as selected, and any action other than block,
                // limit or allow leaves all three unselected; a View stored in btnLimit's tag is
                // shown only in limit mode.
                dialog.ruleMode = action
                dialog.styleModeButton(dialog.btnBlock, action == "block", "block")
                dialog.styleModeButton(dialog.btnLimit, action == "limit", "limit")
                dialog.styleModeButton(dialog.btnAllow, action == "allow", "allow")
                (dialog.btnLimit.tag as? View)?.visibility = if (action == "limit") View.VISIBLE else View.GONE
            }
            5 -> {
                val onClick = target as () -> Unit
                val dialog = extra as AppRuleDialog
                onClick.invoke()
                // The scroll reset comes after the callback, so the list starts at the top after
                // whatever the callback changed.
                dialog.listScroll.scrollTo(0, 0)
            }
            6 -> {
                val dialog = target as AppPickerDialog
                val app = extra as AppInfo
                // A single tap confirms just this app, as a one-element list, and then closes the
                // picker.
                dialog.onConfirm(listOf(app))
                dialog.dismiss()
            }
            7 -> {
                val onClick = target as () -> Unit
                val dialog = extra as AppPickerDialog
                onClick.invoke()
                dialog.listScroll.scrollTo(0, 0)
            }
            8 -> {
                val owner = target as ContentControlFragment
                val row = extra as LinearLayout
                owner.binding.timeListContainer.removeView(row)
            }
            9 -> {
                val field = target as EditText
                val picker = extra as MaterialTimePicker
                // Locale.US keeps ASCII digits, and zero padding turns hour 9, minute 5 into
                // "09:05".
                field.setText(String.format(Locale.US, "%02d:%02d", picker.hour, picker.minute))
            }
            10 -> {
                val fragment = target as DeviceInfoFragment
                // The serial may be null and goes unchanged into the clip; fragment.nav must be a
                // DeviceDetailActivity, or the cast throws after the copy has already happened.
                val sn = extra as String?
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("deviceSN", sn))
                (fragment.nav as DeviceDetailActivity).showMessage("识别码已复制，可发给售后")
            }
            11 -> {
                val fragment = target as AppManageFragment
                val pkg = extra as String
                // The package is removed from both selection collections before the list and
                // summary redraw, so both reflect the removal.
                fragment.selectedPackages.remove(pkg)
                fragment.selectedApps.remove(pkg)
                fragment.refreshList()
                fragment.updateSummary()
            }
            12 -> {
                val context = target as Context
                val fragment = extra as ScreenshotFragment
                // Records are cleared only from the positive button; cancel just closes the
                // dialog.
                AlertDialog.Builder(context).setTitle("清空全部记录")
                    .setMessage("将删除这台设备的所有截屏和抓拍图片，删除后不可恢复，确定继续吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("全部删除") { _, _ -> fragment.clearAllRecords() }
                    .show()
            }
            13 -> {
                val fragment = target as ScreenshotFragment
                val date = extra as String
                // The date is set first, so that rerendering the dates and reloading the records
                // both use the new selection.
                fragment.selectedDate = date
                fragment.renderDates()
                fragment.loadRecords()
            }
            14 -> {
                val fragment = target as StorageCleanFragment
                val item = extra as StorageAppInfo
                // Selection can't change while cleaning is running
                if (!fragment.cleaning) {
                    // Toggles membership, so a selected package is deselected and an unselected
                    // one is added, then the list redraws.
                    val selected = fragment.selectedPackages
                    val key = item.packageName
                    if (selected.contains(key)) {
                        selected.remove(key)
                    } else {
                        selected.add(key)
                    }
                    fragment.refreshList()
                }
            }
            15 -> {
                val fragment = target as TimeControlFragment
                // Removes the row as kind 8 does, but from the time control rows container.
                val row = extra as LinearLayout
                (fragment.binding.windowList as LinearLayout).removeView(row)
            }
            else -> {
                // Any kind not matched above, negatives included, ends up here and needs a
                // (String) -> Unit; it receives the picked time formatted as in kind 9.
                val onPick = target as (String) -> Unit
                val picker = extra as MaterialTimePicker
                onPick.invoke(String.format(Locale.US, "%02d:%02d", picker.hour, picker.minute))
            }
        }
    }
}
