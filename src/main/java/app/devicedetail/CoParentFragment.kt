/*
 * Hosts a scrolling list backed by ParentAdapter. onCreateView inflates the layout and builds the
 * binding. onViewCreated connects the RecyclerView to an adapter over packageList, then starts
 * refreshCoParents on the view's lifecycle scope. The binding exists only between onCreateView and
 * onDestroyView, so any code that dereferences it with !! must run inside that window.
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.devicecontrol.ActionHandler
import app.devicecontrol.DeferredAction
import app.devicecontrol.DetailNavigation
import app.guardian.home.ParentAdapter
import app.guardian.home.SwitchAction
import binding.CoParentBinding
import kotlinx.coroutines.launch

class CoParentFragment : Fragment() {

    var binding: CoParentBinding? = null
    lateinit var nav: DetailNavigation
    lateinit var adapter: ParentAdapter

    /**
     * Handed to the adapter as its item list when the view is created.
     */
    val packageList = ArrayList<Any>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131427377, container, false)
        // missingId always holds the id currently being looked up, so the exception below names
        // the first view the layout lacks.
        var missingId = 2131232443
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131232443)
        if (recyclerView != null) {
            missingId = 2131232587
            val textView = ViewBindings.findChildViewById<TextView>(view, 2131232587)
            if (textView != null) {
                binding = CoParentBinding(5, view as ScrollView, recyclerView, textView)
                // The host activity must implement DetailNavigation; otherwise this cast throws a
                // ClassCastException.
                nav = requireActivity() as DetailNavigation
                return binding!!.root as ScrollView
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = ParentAdapter(
            packageList,
            SwitchAction(3, this),
            ActionHandler(4, this)
        )

        binding!!.apply {
            (content as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
            (content as RecyclerView).adapter = adapter
        }

        // Launching on viewLifecycleOwner's scope cancels the coroutine when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            refreshCoParents()
        }
    }

    /** Reloads the parents of the device and its pending binding requests. */
    suspend fun refreshCoParents() {
        PendingCoParentLoader(this).run()
    }

    /** Removes a co-parent in the view's scope, then reloads the list. */
    fun removeParent(parentId: String) {
        DeferredAction(1, this, parentId).invoke()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
