/*
 * Manages a device's blocked and allowed phone numbers on two tabs, each with its own list,
 * adapter and add form. Adding a number or deleting a row launches Add/RemovePhoneContinuation: it
 * calls ApiClient, tells the child to sync its rules, reports through nav.showMessage and, on success,
 * calls loadEntries, which refetches both lists and refreshes both adapters. The binding exists
 * only between onCreateView and onDestroyView, and all network work runs in the view lifecycle
 * scope.
 */
package app.devicedetail

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.guardian.home.PhoneEntryAdapter
import com.dranetor.guardian.DetailNavigation
import com.dranetor.guardian.R
import com.dranetor.guardian.model.PhoneEntry
import databinding.PhoneListBinding
import kotlinx.coroutines.launch

class PhoneListFragment : Fragment() {

    private var _binding: PhoneListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView. The coroutines below read it only
     * inside viewLifecycleOwner.lifecycleScope, which is cancelled when the view is destroyed.
     */
    val binding get() = _binding!!

    lateinit var nav: DetailNavigation

    lateinit var blackAdapter: PhoneEntryAdapter
    lateinit var whiteAdapter: PhoneEntryAdapter

    val blackList = ArrayList<PhoneEntry>()
    val whiteList = ArrayList<PhoneEntry>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PhoneListBinding.inflate(inflater, container, false)
        // Throws a ClassCastException if the hosting activity does not implement DetailNavigation.
        nav = requireActivity() as DetailNavigation
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each adapter gets the fragment's own list instance, which loadEntries clears and refills
        // in place. The callback flag is true for the black list, so deleteEntry picks the
        // matching remove call.
        blackAdapter = PhoneEntryAdapter(blackList, PhoneEntryClickLambda(this, 0))
        whiteAdapter = PhoneEntryAdapter(whiteList, PhoneEntryClickLambda(this, 1))

        binding.rvBlack.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = blackAdapter
        }
        binding.rvWhite.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = whiteAdapter
        }

        binding.tabBlack.setOnClickListener { showTab(true) }
        binding.tabWhite.setOnClickListener { showTab(false) }
        binding.btnAddBlack.setOnClickListener { savePhoneNumber(true) }
        binding.btnAddWhite.setOnClickListener { savePhoneNumber(false) }

        // Tab visibility stays as inflated until a tab is tapped; only the lists are filled here.
        loadEntries()
    }

    /**
     * For black = true, layoutBlack shows and layoutWhite is gone. tabBlack takes selBg and the
     * purple colour, while tabWhite turns transparent with the secondary colour; false mirrors
     * this.
     */
    fun showTab(black: Boolean) {
        // Resolved but not used.
        ContextCompat.getColor(requireContext(), R.color.text_primary)
        val sel = ContextCompat.getColor(requireContext(), R.color.purple_on_deep)
        val sub = ContextCompat.getColor(requireContext(), R.color.text_secondary)
        val selBg = resources.getDrawable(R.drawable.tab_item_selector, null)
        val transparent = ColorDrawable(0)
        if (black) {
            binding.layoutBlack.visibility = View.VISIBLE
            binding.layoutWhite.visibility = View.GONE
            binding.tabBlack.background = selBg
            binding.tabBlack.setTextColor(sel)
            binding.tabWhite.background = transparent
            binding.tabWhite.setTextColor(sub)
        } else {
            binding.layoutBlack.visibility = View.GONE
            binding.layoutWhite.visibility = View.VISIBLE
            binding.tabWhite.background = selBg
            binding.tabWhite.setTextColor(sel)
            binding.tabBlack.background = transparent
            binding.tabBlack.setTextColor(sub)
        }
    }

    fun savePhoneNumber(black: Boolean) {
        val number = (if (black) binding.etBlackNumber else binding.etWhiteNumber).text.toString().trim()
        // A name of only spaces trims to empty and becomes null, so the API gets no name rather
        // than an empty string.
        val name = (if (black) binding.etBlackName else binding.etWhiteName).text.toString().trim()
            .takeIf { it.isNotEmpty() }
        // An empty number stops here with a prompt, and no request is sent.
        if (number.isEmpty()) {
            nav.showMessage("请输入号码")
            return
        }
        viewLifecycleOwner.lifecycleScope.launch { addPhoneContinuation(black, this@PhoneListFragment, number, name) }
    }

    fun deleteEntry(black: Boolean, entry: PhoneEntry) {
        val id = entry.id
        // An empty or whitespace-only id is rejected here, so no remove request goes out without
        // one.
        if (id.isBlank()) {
            nav.showMessage("删除失败：该记录缺少 ID，请退出页面重进后再试")
            return
        }
        viewLifecycleOwner.lifecycleScope.launch { removePhoneContinuation(black, id, this@PhoneListFragment) }
    }

    /** Returns the launched Job, which refills both lists (LoadListsContinuation). */
    fun loadEntries() = viewLifecycleOwner.lifecycleScope.launch { loadListsContinuation(this@PhoneListFragment) }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}
