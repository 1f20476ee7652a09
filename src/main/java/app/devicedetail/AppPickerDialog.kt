/*
 * Picks apps of the device: the manageable apps (ManageableAppsLoader), filtered by a search text,
 * each row with a check box (AppCheckChangeListener) or, when one app is enough, a tap that returns
 * it at once. Confirm returns the checked apps to onConfirm (AppSelectClickListener).
 */
package app.devicedetail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.guardian.home.ClickListener
import com.dranetor.guardian.R
import com.dranetor.guardian.model.AppInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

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

    private lateinit var appList: LinearLayout

    /** Lives while the dialog shows. */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_picker)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvTitle).text = title
        progressBar = findViewById(R.id.progressBar)
        tvEmpty = findViewById(R.id.tvEmpty)
        listScroll = findViewById(R.id.listScroll)
        appList = findViewById(R.id.appList)
        val etSearch = findViewById<EditText>(R.id.etSearch)
        findViewById<View>(R.id.btnSearch).setOnClickListener(
            ClickListener(7, { filterApps(etSearch.text.toString().trim()) }, this))
        findViewById<View>(R.id.btnCancel).setOnClickListener(AppSelectClickListener(this, 0))
        val confirm = findViewById<TextView>(R.id.btnConfirm)
        if (multiSelect) {
            confirm.text = "确认（已选 ${selectedPackages.size} 个）"
            confirm.setOnClickListener(AppSelectClickListener(this, 1))
            confirmButton = confirm
        } else {
            confirm.visibility = View.GONE
        }
        scope.launch { ManageableAppsLoader(this@AppPickerDialog).run() }
    }

    override fun onStop() {
        super.onStop()
        scope.cancel()
    }

    /** Shows the apps whose name or package contains query. */
    fun filterApps(query: String) {
        appList.removeAllViews()
        val shown = allApps.matching(query)
        for (app in shown) {
            val row = appRow(context)
            val tvName = TextView(context).apply {
                text = app.appName ?: app.packageName
                setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            }
            row.addView(tvName, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            if (multiSelect) {
                val box = CheckBox(context)
                row.addView(box)
                box.setOnCheckedChangeListener(AppCheckChangeListener(app, this, row, tvName, context))
                box.isChecked = app.packageName in selectedPackages
                row.setOnClickListener { box.toggle() }
            } else {
                row.setOnClickListener(ClickListener(6, this, app))
            }
            appList.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { bottomMargin = (6 * density).toInt() })
        }
        if (shown.isEmpty()) tvEmpty.text = "没有匹配的应用"
        tvEmpty.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }
}

/** A horizontal app row on the row background, padded 12 dp, as the app lists draw them. */
internal fun appRow(context: Context): LinearLayout {
    val pad = (12 * context.resources.displayMetrics.density).toInt()
    return LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.bg_app_row)
        setPadding(pad, pad, pad, pad)
    }
}

/** The apps whose name or package contains query, in any case; the pickers' search. */
internal fun List<AppInfo>.matching(query: String) = filter {
    it.appName.orEmpty().contains(query, true) || it.packageName.orEmpty().contains(query, true)
}
