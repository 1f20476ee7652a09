/*
 * The add-rule dialog of the app-guard page. Step 1 picks one manageable app of the device (the
 * list comes from appListLoader); step 2 chooses block, limit or allow with minutes, allowed hours
 * and weekdays, and saves the rule (saveRuleCoroutine). onConfirm runs after a save.
 */
package app.devicedetail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.guardian.home.ClickListener
import com.dranetor.guardian.R
import com.dranetor.guardian.model.AppInfo
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * childId names the device the rule is for. Every view field below is bound in onCreate, and the
 * listeners installed there drive the rest, so no view may be used before the dialog is created.
 */
class AppRuleDialog(
    context: Context,
    val childId: String,
    val onConfirm: () -> Unit,
) : Dialog(context) {

    /**
     * Screen density turns the dp paddings and margins of rows built in code into pixels. For
     * example, 12 dp at density 2.0 gives 24 px.
     */
    val density: Float = context.resources.displayMetrics.density

    /** Shows the Material time picker; null outside a FragmentActivity. */
    private val host = context as? FragmentActivity

    /** The manageable apps of the device, as loaded. */
    var allApps: List<AppInfo> = emptyList()

    /**
     * The app picked in step 1. While it is null, the save button stays disabled and save()
     * refuses with a toast.
     */
    var selectedApp: AppInfo? = null

    /** "block", "limit" or "allow"; empty until one is chosen. */
    var ruleMode: String = ""

    /** Monday to Sunday: whether the rule applies that day. */
    @JvmField val dayEnabled = BooleanArray(7) { true }

    /**
     * These lateinit views are assigned in onCreate. Reading any of them before then throws
     * UninitializedPropertyAccessException.
     */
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

    private lateinit var appList: LinearLayout
    private lateinit var etMinutes: EditText
    private lateinit var tvStartTime: TextView
    private lateinit var tvEndTime: TextView
    /**
     * Holds one label per weekday, in the same order as dayEnabled, so index i of both is the same
     * day. It is filled by the loop in onCreate.
     */
    private val dayViews = ArrayList<TextView>()

    /** Lives while the dialog shows. */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_rule)
        // Stretches the dialog to the full window width, while its height follows the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        progressBar = findViewById(R.id.progressBar)
        tvEmpty = findViewById(R.id.tvEmpty)
        listScroll = findViewById(R.id.listScroll)
        tvSelectedApp = findViewById(R.id.tvSelectedApp)
        tvStep = findViewById(R.id.tvStep)
        tvSubStep = findViewById(R.id.tvSubStep)
        rulePanel = findViewById(R.id.rulePanel)
        btnBlock = findViewById(R.id.btnBlock)
        btnLimit = findViewById(R.id.btnLimit)
        btnAllow = findViewById(R.id.btnAllow)
        btnSave = findViewById(R.id.btnSave)
        appList = findViewById(R.id.appList)
        etMinutes = findViewById(R.id.etMinutes)
        tvStartTime = findViewById(R.id.tvStartTime)
        tvEndTime = findViewById(R.id.tvEndTime)

        // The list is refiltered only when the search button is tapped, using the trimmed query.
        // Typing alone changes nothing.
        val etSearch = findViewById<EditText>(R.id.etSearch)
        findViewById<View>(R.id.btnSearch).setOnClickListener(
            ClickListener(5, { refreshList(etSearch.text.toString().trim()) }, this))
        // The minutes and weekdays only matter to a limit rule: ClickListener 4 shows them then.
        btnLimit.tag = findViewById(R.id.limitSection)
        // All three mode buttons share ClickListener kind 4 and differ only in the mode string
        // they carry, which is the value ruleMode takes.
        btnBlock.setOnClickListener(ClickListener(4, this, "block"))
        btnLimit.setOnClickListener(ClickListener(4, this, "limit"))
        btnAllow.setOnClickListener(ClickListener(4, this, "allow"))
        val dayRow = findViewById<LinearLayout>(R.id.dayRow)
        // Labels run Monday to Sunday, so index i lines up with dayEnabled and DAY_KEYS. Each
        // label's tap reaches IndexedClickListener with that index.
        for ((i, name) in listOf("一", "二", "三", "四", "五", "六", "日").withIndex()) {
            val day = TextView(context).apply {
                text = name
                gravity = Gravity.CENTER
                setPadding(0, (8 * density).toInt(), 0, (8 * density).toInt())
                setOnClickListener(IndexedClickListener(this@AppRuleDialog, i, 0))
            }
            dayRow.addView(day, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            dayViews += day
            // Must run after the label is appended, because updateDayState reads dayViews[index].
            // Every day starts enabled, so every label starts highlighted.
            updateDayState(i)
        }
        tvStartTime.setOnClickListener { pickTime(true) }
        tvEndTime.setOnClickListener { pickTime(false) }
        findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
        btnSave.setOnClickListener { save() }
        // The app list load starts only after every view above is bound, on the dialog's
        // main-thread scope.
        scope.launch { appListLoader() }
    }

    /**
     * Cancelling the scope stops a running load or save once the dialog stops. A cancelled
     * MainScope starts no new coroutines, so any later launch on it does nothing.
     */
    override fun onStop() {
        super.onStop()
        scope.cancel()
    }

    /** Shows the apps whose name or package contains query. */
    fun refreshList(query: String) {
        // Old rows are removed first, so each search replaces the list instead of appending to it.
        appList.removeAllViews()
        val shown = allApps.matching(query)
        val pad = (12 * density).toInt()
        for (app in shown) {
            val row = TextView(context).apply {
                // Each row has two lines: the app name, or the package when the name is null, then
                // the package, or an empty line when that is null.
                text = "${app.appName ?: app.packageName}\n${app.packageName.orEmpty()}"
                setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                setBackgroundResource(R.drawable.bg_app_row)
                setPadding(pad, pad, pad, pad)
                setOnClickListener(ClickListener(3, this@AppRuleDialog, app))
            }
            appList.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { bottomMargin = (6 * density).toInt() })
        }
        // The message is set only when nothing matches. When there are matches the view is hidden,
        // so its earlier text never shows.
        if (shown.isEmpty()) tvEmpty.text = "没有匹配的应用"
        tvEmpty.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Restyles the weekday label at index (0 is Monday) from dayEnabled. An enabled day gets the
     * primary background and white text, a disabled one the row background and secondary text. An
     * index outside 0..6 throws.
     */
    fun updateDayState(index: Int) {
        val day = dayViews[index]
        if (dayEnabled[index]) {
            day.setBackgroundResource(R.drawable.bg_btn_primary)
            day.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            day.setBackgroundResource(R.drawable.bg_app_row)
            day.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
        }
    }

    /** Enables the save button once an app is chosen; the mode is checked on save. */
    fun updateSaveState() {
        btnSave.isEnabled = selectedApp != null
    }

    /**
     * Gives a selected button red for "block", amber for "limit" and green for any other string.
     * An unselected one gets the row background. The cast requires button to be a TextView, or it
     * throws ClassCastException.
     */
    fun styleModeButton(button: View, selected: Boolean, mode: String) {
        val tone = when (mode) {
            "block" -> R.color.danger_red
            "limit" -> R.color.warning_amber
            else -> R.color.success_green
        }
        if (selected) button.setBackgroundColor(ContextCompat.getColor(context, tone))
        else button.setBackgroundResource(R.drawable.bg_app_row)
        (button as TextView).setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.text_primary))
    }

    /** Writes a picked time into the start (isStart) or end field of the allowed hours. */
    fun setTimeText(hour: Int, minute: Int, isStart: Boolean) {
        (if (isStart) tvStartTime else tvEndTime).text = String.format(Locale.US, "%02d:%02d", hour, minute)
    }

    /** A time picker preset from the field (else 08:00 / 21:00); Material inside a FragmentActivity. */
    private fun pickTime(isStart: Boolean) {
        // The preset comes from the field's "HH:mm" text, and a missing or non-numeric part falls
        // back. For example, an empty end field gives 21:00, and "7:xx" gives 07:00.
        val parts = (if (isStart) tvStartTime else tvEndTime).text.split(":")
        val hour = parts.getOrNull(0)?.toIntOrNull() ?: if (isStart) 8 else 21
        val minute = parts.getOrNull(1)?.toIntOrNull() ?: 0
        // The Material picker needs the activity's fragment manager. Without a FragmentActivity, a
        // plain 24-hour TimePicker with a confirm button is shown in a separate Dialog.
        if (host != null) {
            val picker = MaterialTimePicker.Builder().setTimeFormat(TimeFormat.CLOCK_24H)
                .setHour(hour).setMinute(minute).setTitleText(if (isStart) "开始时间" else "结束时间").build()
            picker.addOnPositiveButtonClickListener(TimePickerConfirmListener(this, isStart, picker))
            picker.show(host.supportFragmentManager, "ruleTimePicker")
            return
        }
        val timePicker = TimePicker(context).apply {
            setIs24HourView(true)
            this.hour = hour
            this.minute = minute
        }
        val dialog = Dialog(context)
        val confirm = Button(context).apply { text = "确定" }
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(timePicker)
            addView(confirm)
        })
        confirm.setOnClickListener(TimePickerDialogConfirmListener(this, isStart, timePicker, dialog))
        dialog.show()
    }

    /**
     * The checks run in order: app, then mode, then minutes for a limit rule. The first failure
     * shows a toast and returns, and only a rule passing all checks disables the button and
     * launches the save.
     */
    private fun save() {
        val app = selectedApp ?: return refuse("请先选择应用")
        if (ruleMode.isEmpty()) return refuse("请选择管控方式")
        val limit = ruleMode == "limit"
        // Empty or non-numeric input becomes 0, which a limit rule refuses. Block and allow rules
        // ignore the field.
        val minutes = etMinutes.text.toString().trim().toIntOrNull() ?: 0
        // For example, 90 passes, while 0 or 1500 are refused. The upper bound of 1440 equals a
        // whole day of minutes.
        if (limit && minutes !in 1..1440) return refuse("每日分钟数需在 1-1440 之间")
        // The value sent is the minute count for a limit rule and 0 for block or allow.
        val ruleValue = Ref.ObjectRef<Int>().apply { element = if (limit) minutes else 0 }
        // A limit rule carries its week plan: the minutes on each chosen day, 0 on the others.
        val weekPlan = Ref.ObjectRef<Map<String, String>>()
        // For example, 60 minutes with Saturday and Sunday switched off gives mon to fri "60" and
        // sat, sun "0". For block and allow, weekPlan.element stays null.
        if (limit) weekPlan.element = DAY_KEYS.withIndex().associate { (i, key) -> key to if (dayEnabled[i]) "$minutes" else "0" }
        // The button shows the saving state and is disabled, so further taps start no second save
        // while this one runs.
        btnSave.text = "保存中…"
        btnSave.isEnabled = false
        // saveRuleCoroutine sends its third argument as the start of the allowed hours, its second as the end.
        scope.launch { saveRuleCoroutine(app, tvEndTime.text.toString(), tvStartTime.text.toString(), ruleValue, weekPlan) }
    }

    /**
     * Returns Unit, which lets save() write `return refuse(...)` to show the toast and stop in one
     * step.
     */
    private fun refuse(message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    companion object {
        // The week plan keys, Monday first, matching the indexes of dayEnabled and the weekday
        // labels.
        private val DAY_KEYS = listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun")
    }
}
