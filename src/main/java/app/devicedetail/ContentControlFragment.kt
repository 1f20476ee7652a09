/*
 * Content-control page of a child device: WeChat and QQ entry switches with their blocked entries,
 * mini-program time windows and temporary bonus, and the platform tabs. The Kotlin helpers name it
 * DeviceControlPresenter. While isApplying is true the listeners ignore switch changes made by
 * applyConfig. The blocked entries are the config's custom entries of the chosen platform, each a
 * switch saved under its key, PAGE_SIZE to a page.
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.devicecontrol.DetailNavigation
import app.guardian.home.ClickListener
import com.dranetor.guardian.R
import com.dranetor.guardian.model.ContentControlConfig
import com.dranetor.guardian.model.ContentControlResult
import com.dranetor.guardian.model.MiniProgramControl
import databinding.ContentControlBinding
import kotlinx.coroutines.launch

typealias DeviceControlPresenter = ContentControlFragment

class ContentControlFragment : Fragment() {

    lateinit var binding: ContentControlBinding
    lateinit var nav: DetailNavigation

    @JvmField var isApplying = false
    /** "wx" or "qq": the platform whose entries are shown. */
    @JvmField var platform = "wx"
    /** Pages of the WeChat and of the QQ entries shown (ModeSelectListener true / false). */
    @JvmField var blockedPage = INITIAL_PAGE
    @JvmField var qqPage = INITIAL_PAGE
    /** Entry key to its switch state, sent whole with every save. */
    @JvmField val entryStates = mutableMapOf<String, Boolean>()
    var miniProgramControl: MiniProgramControl? = null

    /** The blocked entries that can be switched, from the loaded config's custom entries. */
    var entryDefs: List<EntryDef> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_content_control, container, false) as ScrollView
        binding = ContentControlBinding(
            view, view.findViewById(R.id.weChatSwitch), view.findViewById(R.id.qqSwitch),
            view.findViewById(R.id.blockedContainer), view.findViewById(R.id.appLimitSwitch),
            view.findViewById(R.id.appLimitCard), view.findViewById(R.id.timeListContainer),
            view.findViewById(R.id.untitledSwitch), view.findViewById(R.id.tabWeChat), view.findViewById(R.id.tabQQ),
            view.findViewById(R.id.boostStatus), view.findViewById(R.id.btnEndMiniBonus)
        )
        nav = requireActivity() as DetailNavigation
        return view
    }

    /** Wires the switches, tabs and buttons, then loads the config (observeState). */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.weChatSwitch.setOnCheckedChangeListener(ScheduleSwitchListener(this, 0))
        binding.qqSwitch.setOnCheckedChangeListener(ScheduleSwitchListener(this, 1))
        binding.appLimitSwitch.setOnCheckedChangeListener(ScheduleSwitchListener(this, 2))
        binding.untitledSwitch.setOnCheckedChangeListener(ScheduleSwitchListener(this, 3))
        view.findViewById<View>(R.id.btnAddMiniWindow).setOnClickListener(ScheduleClickListener(this, 0))
        view.findViewById<View>(R.id.btnSaveMiniWindows).setOnClickListener(ScheduleClickListener(this, 1))
        view.findViewById<View>(R.id.btnMiniBonus).setOnClickListener(ScheduleClickListener(this, 2))
        binding.btnEndBonus.setOnClickListener(ScheduleClickListener(this, 3))
        binding.tabWeChat.setOnClickListener(ScheduleClickListener(this, 4))
        binding.tabQQ.setOnClickListener(ScheduleClickListener(this, 5))
        updatePlatformTabs()
        observeState()
    }

    /** Shows the loaded config: switches, entries, mini-program windows and bonus. */
    fun applyConfig(result: ContentControlResult) {
        val config = result.config ?: ContentControlConfig()
        isApplying = true
        binding.weChatSwitch.isChecked = config.blockWechatFinder
        binding.qqSwitch.isChecked = config.blockQQWorld
        binding.untitledSwitch.isChecked = config.blockUntitledMiniPrograms
        entryStates.clear()
        entryStates.putAll(config.blockEntries)
        entryDefs = config.customEntries.map { EntryDef(it.key, it.label.ifBlank { it.key }, if (it.isQQ) "qq" else "wx") }
        val control = config.miniProgramControl ?: MiniProgramControl()
        miniProgramControl = control
        binding.appLimitSwitch.isChecked = control.enabled
        binding.appLimitCard.visibility = if (control.enabled) View.VISIBLE else View.GONE
        binding.timeListContainer.removeAllViews()
        control.windows.filter { it.isValid() }.forEach { addTimeRow(it.start, it.end) }
        if (control.enabled && binding.timeListContainer.childCount == 0) addTimeRow("", "")
        updateBoostStatus()
        updatePlatformTabs()
        isApplying = false
    }

    /** Reloads the config from the server, so the switches show the saved state again. */
    fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch { contentControlLoadContinuation(this@ContentControlFragment) }
    }

    /** Marks the tab of platform and shows that platform's entries. */
    fun updatePlatformTabs() {
        binding.tabWeChat.isSelected = platform == "wx"
        binding.tabQQ.isSelected = platform == "qq"
        renderSection(platform == "wx")
    }

    /**
     * Shows one page of the WeChat (page blockedPage) or QQ (page qqPage) entries, each a switch
     * (DefinitionToggleListener), with page buttons (ModeSelectListener) when there are more.
     */
    fun renderSection(weChat: Boolean) {
        val ctx = requireContext()
        val container = binding.blockedContainer
        container.removeAllViews()
        val defs = entryDefs.filter { (it.platform == "qq") != weChat }
        if (defs.isEmpty()) {
            container.addView(TextView(ctx).apply { text = "暂无可屏蔽的入口" })
            return
        }
        val pages = (defs.size + PAGE_SIZE - 1) / PAGE_SIZE
        val page = (if (weChat) blockedPage else qqPage).coerceIn(0, pages - 1)
        defs.drop(page * PAGE_SIZE).take(PAGE_SIZE).forEach { def ->
            container.addView(SwitchCompat(ctx).apply {
                text = def.label
                isChecked = entryStates[def.key] == true
                setOnCheckedChangeListener(DefinitionToggleListener(this@ContentControlFragment, def))
            })
        }
        if (pages > 1) {
            val pager = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
            for (i in 0 until pages) {
                pager.addView(TextView(ctx).apply {
                    text = "${i + 1}"
                    setPadding(24, 8, 24, 8)
                    isSelected = i == page
                    setOnClickListener(ModeSelectListener(weChat, this@ContentControlFragment, i))
                })
            }
            container.addView(pager)
        }
    }

    /** Shows the minutes left of a running bonus; the end button only while one runs. */
    fun updateBoostStatus() {
        val remain = miniProgramControl?.remainMinutes() ?: 0
        binding.boostStatus.text = if (remain > 0) "临时加时中，剩余 $remain 分钟" else "当前没有临时加时"
        binding.btnEndBonus.visibility = if (remain > 0) View.VISIBLE else View.GONE
    }

    /** Appends one mini-program window row: start field, "至", end field and a remove button. */
    fun addTimeRow(start: String, end: String) {
        binding.timeListContainer.addView(timeWindowRow(requireContext(), start, end,
            { field, title, _ -> ChipOrPickerClickListener(1, title, field, this) },
            { row -> ClickListener(8, this, row) }))
    }

    companion object {
        const val INITIAL_PAGE = 0
        const val PAGE_SIZE = 5
    }
}
