/*
 * Picks apps of the device: the manageable apps (ManageableAppsLoader), filtered by a search text,
 * each row with a check box (AppCheckChangeListener) or, when one app is enough, a tap that returns
 * it at once. Confirm returns the checked apps to onConfirm (AppSelectClickListener).
 */
package app.devicedetail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.dranetor.guardian.model.AppInfo

class AppPickerDialog(
    context: Context,
    val childId: String,
    private val multiSelect: Boolean,
    @JvmField val selectedPackages: MutableSet<String>,
    private val title: String,
    @JvmField val onConfirm: (List<AppInfo>) -> Unit,
) : Dialog(context) {

    val density: Float = context.resources.displayMetrics.density

    /** The manageable apps of the device, as loaded. */
    @JvmField var allApps: List<AppInfo> = emptyList()

    /** Shows the number chosen; null when the picker has no confirm button. */
    @JvmField var confirmButton: TextView? = null

    lateinit var progressBar: View
    lateinit var tvEmpty: TextView
    lateinit var listScroll: ScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TODO("[rules]")
    }

    /** Shows the apps whose name or package contains query. */
    fun filterApps(query: String) {
        TODO("[rules]")
    }
}
