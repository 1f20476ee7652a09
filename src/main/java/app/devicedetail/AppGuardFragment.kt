/*
 * The app-guard page: the device's app rules with filter chips and counts, deleting a rule, bonus
 * minutes and their end, and a reload when the child's rules change.
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.devicecontrol.DetailNavigation
import com.dranetor.guardian.model.AppRule
import kotlinx.coroutines.launch

class AppGuardFragment : Fragment() {

    lateinit var navigator: DetailNavigation

    /** Key of the filter chip last chosen. */
    @JvmField var actionFilter: String = "all"

    /** Non-null only while the view exists. */
    var binding: ViewBinding? = null

    /** Every rule of the device, as last loaded. */
    val allRules = ArrayList<AppRule>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        TODO("[rules]")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Shows the rules that match actionFilter. */
    fun applyFilter() {
        TODO("[rules]")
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
            TODO("[rules]")
        }
    }
}
