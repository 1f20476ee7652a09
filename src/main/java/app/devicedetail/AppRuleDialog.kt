/*
 * The add-rule dialog of the app-guard page. Step 1 picks one manageable app of the device (the
 * list comes from appListLoader); step 2 chooses block, limit or allow with minutes, allowed hours
 * and weekdays, and saves the rule (saveRuleCoroutine). onConfirm runs after a save.
 */
package app.devicedetail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.dranetor.guardian.model.AppInfo

class AppRuleDialog(
    context: Context,
    val childId: String,
    val onConfirm: () -> Unit,
) : Dialog(context) {

    val density: Float = context.resources.displayMetrics.density

    /** The manageable apps of the device, as loaded. */
    var allApps: List<AppInfo> = emptyList()

    var selectedApp: AppInfo? = null

    /** "block", "limit" or "allow"; empty until one is chosen. */
    var ruleMode: String = ""

    /** Monday to Sunday: whether the rule applies that day. */
    @JvmField val dayEnabled = BooleanArray(7) { true }

    lateinit var progressBar: View
    lateinit var tvEmpty: TextView
    lateinit var listScroll: ScrollView
    lateinit var tvSelectedApp: TextView
    lateinit var tvStep: TextView
    lateinit var tvSubStep: TextView
    lateinit var rulePanel: View
    lateinit var btnBlock: View
    lateinit var btnLimit: View
    lateinit var btnAllow: View
    lateinit var btnSave: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TODO("[rules]")
    }

    /** Shows the apps whose name or package contains query. */
    fun refreshList(query: String) {
        TODO("[rules]")
    }

    fun updateDayState(index: Int) {
        TODO("[rules]")
    }

    /** Enables the save button once an app and a mode are chosen. */
    fun updateSaveState() {
        TODO("[rules]")
    }

    fun styleModeButton(button: View, selected: Boolean, mode: String) {
        TODO("[rules]")
    }

    /** Writes a picked time into the start (isStart) or end field of the allowed hours. */
    fun setTimeText(hour: Int, minute: Int, isStart: Boolean) {
        TODO("[rules]")
    }
}
