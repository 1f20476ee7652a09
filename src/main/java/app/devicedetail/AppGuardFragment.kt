/*
 * The app-guard page: the device's app rules with filter chips and counts, deleting a rule, bonus
 * minutes and their end, and a reload when the child's rules change.
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.SocketManager
import app.devicecontrol.DetailNavigation
import app.guardian.home.RuleAdapter
import com.dranetor.guardian.model.AppRule
import databinding.AppGuardPageBinding
import kotlinx.coroutines.launch
import org.json.JSONObject

class AppGuardFragment : Fragment() {

    lateinit var navigator: DetailNavigation

    /** Key of the filter chip last chosen. */
    @JvmField var actionFilter: String = "all"

    /** Non-null only while the view exists. */
    var binding: AppGuardPageBinding? = null

    /** Every rule of the device, as last loaded. */
    val allRules = ArrayList<AppRule>()

    /** The rules that match actionFilter; the list's adapter shows this list. */
    private val shownRules = ArrayList<AppRule>()

    /** The socket handlers of the current view, removed with it. */
    private val pushHandlers = ArrayList<Pair<String, (JSONObject) -> Unit>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        navigator = requireActivity() as DetailNavigation
        val b = AppGuardPageBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding ?: return
        b.ruleList.layoutManager = LinearLayoutManager(requireContext())
        b.ruleList.adapter = RuleAdapter(shownRules, AppRuleHandler(this, 0), AppRuleIndexHandler(this), AppRuleHandler(this, 1))
        val chips: List<Pair<TextView, String>> =
            listOf(b.chipAll to "all", b.chipBlock to "block", b.chipLimit to "limit", b.chipAllow to "allow")
        for ((chip, key) in chips) {
            chip.isSelected = key == actionFilter
            chip.setOnClickListener(ChipOrPickerClickListener(0, key, this, chips))
        }
        b.btnAddRule.setOnClickListener(DeviceActionClickListener(this, 0))
        b.btnFeedTasks.setOnClickListener(DeviceActionClickListener(this, 1))
        // The child reports its apps, or has taken the rules in: the rules are loaded again.
        for ((kind, event) in listOf("appStatus:update", "syncRules:ack").withIndex()) {
            val handler = ChildIdMatchHandler(this, view, kind)
            SocketManager.addHandler(event, handler)
            pushHandlers += event to handler
        }
        loadApps()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        for ((event, handler) in pushHandlers) SocketManager.removeHandler(event, handler)
        pushHandlers.clear()
        binding = null
    }

    /** Shows the rules that match actionFilter. */
    fun applyFilter() {
        val b = binding ?: return
        shownRules.clear()
        allRules.filterTo(shownRules) { actionFilter == "all" || it.action == actionFilter }
        b.ruleList.adapter?.notifyDataSetChanged()
        b.tvEmpty.visibility = if (shownRules.isEmpty()) View.VISIBLE else View.GONE
    }

    fun loadApps() {
        viewLifecycleOwner.lifecycleScope.launch { AppRuleLoader(this@AppGuardFragment).load() }
    }

    companion object {
        const val DEFAULT_PAGE = 0

        /** Reloads the rules a moment after the child reported a change. */
        @JvmStatic
        fun reloadApps(fragment: AppGuardFragment) {
            fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.delayedRefresh() }
        }

        /** Writes the number of rules of each kind onto the filter chips. */
        @JvmStatic
        fun updateCounts(fragment: AppGuardFragment) {
            val b = fragment.binding ?: return
            val rules = fragment.allRules
            b.chipAll.text = "全部 ${rules.size}"
            b.chipBlock.text = "禁止 ${rules.count { it.action == "block" }}"
            b.chipLimit.text = "限时 ${rules.count { it.action == "limit" }}"
            b.chipAllow.text = "放行 ${rules.count { it.action == "allow" }}"
        }
    }
}
