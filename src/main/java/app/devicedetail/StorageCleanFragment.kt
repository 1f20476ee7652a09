/*
 * Shows a child device's per-app cleanable storage and lets the parent pick apps to clean.
 * requestScan emits a scan request over api.SocketManager and arms a delayed timeout. The
 * storage:scanResult handler (JsonResultHandler) fills apps and calls refreshList, which
 * builds the current page's rows and the paging bar in code. Row clicks, paging buttons and the
 * junk switch all lead to updateCleanButton, which derives the button's state from selectedPackages, apps
 * and the switch. Socket handlers are registered in onViewCreated and removed in onDestroyView,
 * and binding exists only between onCreateView and onDestroyView.
 */
package app.devicedetail

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.devicecontrol.InvokeOnClickListener
import app.guardian.home.ClickListener
import app.guardian.home.PageButtonClickListener
import app.guardian.home.RuleDisplayUtils
import binding.CleanLayoutBinding
import com.dranetor.guardian.DelayedTask
import com.dranetor.guardian.DetailNavigation
import com.dranetor.guardian.R
import org.json.JSONObject
import kotlin.math.min

/**
 * 设备瘦身 — 扫描 + 多选 + 分页 + 清理
 */
class StorageCleanFragment : Fragment() {

    /**
     * Non-null only while the view exists; refreshList and updateCleanButton return early when it
     * is null, so late callbacks change nothing.
     */
    var binding: CleanLayoutBinding? = null
    /**
     * Guards requestScan against overlapping requests; it is set before emitting and cleared by a
     * scan result or a failed emit.
     */
    var scanning = false
    var cleaning = false
    /**
     * Added to the clean total only while the junk switch is checked; reset to 0 on every scan and
     * after a clean.
     */
    var totalSize = 0L
    /**
     * The exact lambda instance is kept because removeHandler needs the same object that was
     * registered; a fresh lambda would not match.
     */
    private var scanHandler: ((JSONObject) -> Unit)? = null
    private var cleanHandler: ((JSONObject) -> Unit)? = null
    val handler = Handler(Looper.getMainLooper())
    lateinit var nav: DetailNavigation

    // 扫描结果列表
    val apps = mutableListOf<StorageAppInfo>()
    // 选中的包名集合
    val selectedPackages = mutableSetOf<String>()
    // 当前分页（从 1 开始）
    var page = 1
    /**
     * Rows per page; refreshList slices apps into chunks of this size.
     */
    private val pageSize = 5

    val timeoutTask = DelayedTask(15, this)

    companion object {
        // Steps by 1024 and never prints plain bytes: 512 gives "0.5 KB", 1536 gives "1.5 KB",
        // 5242880 gives "5.0 MB", and zero or negative gives "0 B". String.format without a locale
        // uses the default locale, so the decimal separator can differ.
        fun formatSize(bytes: Long): String {
            if (bytes <= 0) return "0 B"
            val kb = bytes / 1024.0
            if (kb < 1024) return String.format("%.1f KB", kb)
            val mb = kb / 1024.0
            if (mb < 1024) return String.format("%.1f MB", mb)
            return String.format("%.2f GB", mb / 1024.0)
        }
    }

    private fun density(): Float = resources.displayMetrics.density

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131427383, container, false)
        // 记录缺失的视图 ID，用于报错
        var missingId = 2131230842
        val cleanButton = ViewBindings.findChildViewById<Button>(view, 2131230842)
        if (cleanButton != null) {
            missingId = 2131232259
            val listContainer = ViewBindings.findChildViewById<LinearLayout>(view, 2131232259)
            if (listContainer != null) {
                missingId = 2131232264
                val pagingBar = ViewBindings.findChildViewById<LinearLayout>(view, 2131232264)
                if (pagingBar != null) {
                    missingId = 2131232521
                    val junkSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, 2131232521)
                    if (junkSwitch != null) {
                        missingId = 2131232595
                        val junkHint = ViewBindings.findChildViewById<TextView>(view, 2131232595)
                        if (junkHint != null) {
                            missingId = 2131232621
                            val summaryText = ViewBindings.findChildViewById<TextView>(view, 2131232621)
                            if (summaryText != null) {
                                // Built only when all six lookups succeeded; the cast requires the
                                // inflated root to be a ScrollView.
                                binding = CleanLayoutBinding(
                                    view as ScrollView, cleanButton, listContainer, pagingBar,
                                    junkSwitch, junkHint, summaryText, 2
                                )
                                // nav is assigned only here, so onViewCreated and every later call
                                // depend on the host activity implementing DetailNavigation; any
                                // other activity fails with ClassCastException.
                                nav = requireActivity() as DetailNavigation
                                return binding!!.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into a
        // readable name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        nav.setPageTitle("设备瘦身")
        // The toolbar action reruns the scan; requestScan ignores it while a scan is still pending.
        nav.setAction("重新扫描", CounterStepAction(this, 0))

        // 回调注册
        scanHandler?.let { api.SocketManager.removeHandler("storage:scanResult", it) }
        scanHandler = JsonResultHandler(this, 0)
        api.SocketManager.addHandler("storage:scanResult", scanHandler!!)

        cleanHandler?.let { api.SocketManager.removeHandler("storage:cleanResult", it) }
        cleanHandler = JsonResultHandler(this, 1)
        api.SocketManager.addHandler("storage:cleanResult", cleanHandler!!)

        // 点击事件
        binding!!.junkSwitch.setOnCheckedChangeListener { _, _ -> updateCleanButton() }
        binding!!.cleanButton.setOnClickListener(PageButtonClickListener(12, this))

        requestScan()
    }

    /**
     * Cancels the pending timeout and unregisters both socket handlers before binding is dropped,
     * so no callback reaches a destroyed view; the toolbar action is cleared too.
     */
    override fun onDestroyView() {
        handler.removeCallbacks(timeoutTask)
        scanHandler?.let { api.SocketManager.removeHandler("storage:scanResult", it) }
        cleanHandler?.let { api.SocketManager.removeHandler("storage:cleanResult", it) }
        scanHandler = null
        cleanHandler = null
        nav.setAction(null, null)
        binding = null
        super.onDestroyView()
    }

    // ── 扫描 ──

    fun requestScan() {
        // A second call while a scan is pending does nothing, which also covers repeated taps on
        // the rescan action.
        if (scanning) return
        scanning = true
        // State and UI are cleared before sending so stale rows are not shown while waiting;
        // unchecking the switch fires its listener only if it was checked.
        apps.clear()
        selectedPackages.clear()
        page = 1
        totalSize = 0L

        binding!!.statusText.text = "正在扫描…"
        binding!!.listContainer.removeAllViews()
        binding!!.pagingBar.visibility = View.GONE
        binding!!.junkSwitch.isChecked = false
        binding!!.junkSummaryText.text = "空目录、缓存目录、0 字节文件、卸载残留"
        updateCleanButton()

        val childId = nav.childIdSupplier().invoke()
        // requestId is "req_" followed by the current time in milliseconds.
        val reqId = "req_${System.currentTimeMillis()}"
        val sent = api.SocketManager.emit(
            "parent:requestStorageScan",
            JSONObject().put("childId", childId).put("requestId", reqId)
        )
        // emit returns false when the request could not be sent; scanning is cleared so the user
        // can retry at once.
        if (!sent) {
            scanning = false
            binding!!.statusText.text = "未连接到服务器，请检查网络后重试"
            nav.showError("未连接到服务器")
            return
        }

        // Removing before posting keeps at most one pending timeout, which fires 30000 ms after
        // the last successful send.
        handler.removeCallbacks(timeoutTask)
        handler.postDelayed(timeoutTask, 30000)
    }

    /**
     * timeoutTask: no scan (30 s) or clean (60 s) result came in time, so the pending state ends
     * and the user can retry.
     */
    fun onTimeout() {
        val b = binding ?: return
        if (scanning) {
            scanning = false
            b.statusText.text = "扫描超时，请确认设备在线后重新扫描"
        }
        if (cleaning) {
            cleaning = false
            updateCleanButton()
            b.statusText.text = "清理超时，请重新扫描查看结果"
        }
    }

    /** The clean button: sends the selected packages and the junk switch. */
    fun startClean() {
        val withJunk = binding?.junkSwitch?.isChecked ?: return
        SendCleanRequest(this, selectedPackages.toList(), withJunk)()
    }

    // ── 刷新列表 + 分页 ──

    fun refreshList() {
        // Rebuilds every row and the paging bar from scratch on each call.
        val b = binding ?: return
        val container = b.listContainer
        val pagingBar = b.pagingBar
        container.removeAllViews()
        pagingBar.removeAllViews()

        if (apps.isEmpty()) {
            b.statusText.text = "暂无可清理的应用缓存，设备很干净"
            pagingBar.visibility = View.GONE
            updateCleanButton()
            return
        }

        // Ceiling division: 12 apps with pageSize 5 gives (12 + 4) / 5 = 3 pages.
        val totalPages = ((apps.size + pageSize - 1) / pageSize)
        // Clamps page in case the list shrank; with 3 pages, page 3 slices from 10 to 12, so the
        // last page shows 2 rows.
        page = page.coerceIn(1, totalPages)
        val start = (page - 1) * pageSize
        val end = min(start + pageSize, apps.size)
        val pageItems = apps.subList(start, end)

        // The summary totals every scanned app, not just the current page or the selection.
        b.statusText.text = "共 ${apps.size} 个应用可清理 · 合计 ${formatSize(apps.sumOf { it.cleanableBytes })}"

        // 直接构建每个 item 的布局
        val ctx = requireContext()
        // Converts dp to whole pixels by truncation, e.g. 12 dp at density 2.75 gives 33 px.
        val dp = { dp: Float -> (dp * density()).toInt() }

        for (item in pageItems) {
            // Selection is keyed by packageName, so rows sharing a package show the same state.
            val isSelected = item.packageName in selectedPackages

            val row = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dp(12f), dp(10f), dp(12f), dp(10f))
                layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = dp(8f) }
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 12 * density()
                    setColor(if (isSelected) resources.getColor(R.color.card_bg, null) else Color.TRANSPARENT)
                }
                setOnClickListener(ClickListener(14, this@StorageCleanFragment, item))
            }

            // 图标
            val icon = TextView(ctx).apply {
                text = RuleDisplayUtils.initialOf(item.appName, item.packageName)
                setTextColor(Color.WHITE)
                textSize = 15f
                gravity = Gravity.CENTER
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(RuleDisplayUtils.colorFor(item.appName, item.packageName))
                }
                layoutParams = LinearLayout.LayoutParams(dp(38f), dp(38f))
            }
            row.addView(icon)

            // 名称 + 大小
            val info = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                // Zero width with weight 1 lets the text column take all space left between the
                // icon and the checkbox.
                layoutParams = LinearLayout.LayoutParams(0, -2, 1f).apply {
                    marginStart = dp(12f)
                }
            }
            info.addView(TextView(ctx).apply {
                text = item.appName
                setTextColor(resources.getColor(R.color.text_main, null))
                textSize = 14f
                setTypeface(typeface, Typeface.BOLD)
            })
            info.addView(TextView(ctx).apply {
                // High-risk apps get an extra note and amber text instead of the muted color.
                text = "可清理 ${formatSize(item.cleanableBytes)}${if (item.highRisk) " · 清后需重新登录" else ""}"
                setTextColor(if (item.highRisk) resources.getColor(R.color.warning_amber, null) else resources.getColor(R.color.text_muted, null))
                textSize = 11.5f
                setPadding(0, dp(3f), 0, 0)
            })
            row.addView(info)

            // 复选框
            val checkBg = FrameLayout(ctx).apply {
                layoutParams = LinearLayout.LayoutParams(dp(22f), dp(22f))
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 6 * density()
                    // Selected rows get a box filled and stroked in primary_color with a white
                    // check; others get a transparent box with a border_color stroke.
                    if (isSelected) {
                        setColor(resources.getColor(R.color.primary_color, null))
                        setStroke(dp(2f), resources.getColor(R.color.primary_color, null))
                    } else {
                        setColor(Color.TRANSPARENT)
                        setStroke(dp(2f), resources.getColor(R.color.border_color, null))
                    }
                }
            }
            if (isSelected) {
                checkBg.addView(TextView(ctx).apply {
                    text = "✓"
                    setTextColor(Color.WHITE)
                    textSize = 12f
                    gravity = Gravity.CENTER
                    layoutParams = FrameLayout.LayoutParams(-1, -1)
                })
            }
            row.addView(checkBg)

            container.addView(row)
        }

        // 分页
        if (totalPages > 1) {
            pagingBar.visibility = View.VISIBLE

            // Each button changes page and calls refreshList again, which rebuilds this bar as
            // well.
            pagingBar.addView(createPageButton("上一页", page > 1, CounterStepAction(this, 1)))
            pagingBar.addView(TextView(ctx).apply {
                text = "第 $page / $totalPages 页"
                setTextColor(resources.getColor(R.color.text_light, null))
                textSize = 12f
                setPadding(dp(14f), 0, dp(14f), 0)
            })
            pagingBar.addView(createPageButton("下一页", page < totalPages, CounterStepAction(this, 2)))
        } else {
            pagingBar.visibility = View.GONE
        }
        updateCleanButton()
    }

    /** 创建分页按钮 */
    private fun createPageButton(label: String, enabled: Boolean, action: () -> Unit): TextView {
        return TextView(requireContext()).apply {
            text = label
            textSize = 12.5f
            setTextColor(if (enabled) resources.getColor(R.color.primary_color, null) else resources.getColor(R.color.text_muted, null))
            setPadding((density() * 10).toInt(), (density() * 6).toInt(), (density() * 10).toInt(), (density() * 6).toInt())
            // Disabled buttons get no listener and are made non-clickable, so paging never steps
            // past the first or last page.
            if (enabled) setOnClickListener(InvokeOnClickListener(action, 4))
            isClickable = enabled
        }
    }

    /**
     * Recomputes the button from current state on every call and does nothing once the view is
     * gone.
     */
    fun updateCleanButton() {
        if (binding == null) return
        val selectedList = selectedPackages.toList()
        val selectedApps = apps.filter { it.packageName in selectedPackages }
        // The total is the selected apps' bytes plus totalSize when the switch is on; filtering
        // apps ignores selected packages no longer in the list.
        val totalClean = selectedApps.sumOf { it.cleanableBytes } + if (binding!!.junkSwitch.isChecked) totalSize else 0L
        val btn = binding!!.cleanButton
        // Enabled only when not cleaning and either an app is selected or the switch is on;
        // nothing selected with the switch off leaves it disabled.
        val enabled = !cleaning && (selectedList.isNotEmpty() || binding!!.junkSwitch.isChecked)
        btn.isEnabled = enabled
        // Example: two selected apps of 3 MB and 1 MB with the switch off read "清理选中的 2 项（4.0
        // MB）".
        btn.text = if (cleaning) "清理中…"
            else if (selectedList.isEmpty() && binding!!.junkSwitch.isChecked) "清理垃圾文件（${formatSize(totalClean)}）"
            else if (selectedList.isEmpty()) "清理选中项"
            else "清理选中的 ${selectedList.size} 项（${formatSize(totalClean)}）"
    }
}
