/*
 * The app-manage page: apps chosen with the app picker, listed with a summary; a chosen app is
 * removed again with ClickListener 11.
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.devicecontrol.DetailNavigation
import app.guardian.home.ClickListener
import com.dranetor.guardian.R
import com.dranetor.guardian.model.AppInfo

class AppManageFragment : Fragment() {

    /** The chosen apps by package. */
    val selectedApps = LinkedHashMap<String, AppInfo>()

    /** Packages of the chosen apps: a view of selectedApps' keys. */
    val selectedPackages: MutableSet<String> get() = selectedApps.keys

    private var selectedList: LinearLayout? = null
    private var tvSummary: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_app_manage, container, false)
        selectedList = view.findViewById(R.id.selectedList)
        tvSummary = view.findViewById(R.id.tvSummary)
        view.findViewById<View>(R.id.btnChooseApps).setOnClickListener { choose() }
        refreshList()
        updateSummary()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        selectedList = null
        tvSummary = null
    }

    /** Opens the picker with the chosen apps checked; its answer replaces the choice. */
    private fun choose() {
        val childId = (requireActivity() as DetailNavigation).childId()
        AppPickerDialog(requireContext(), childId, true, LinkedHashSet(selectedPackages), "选择应用") { apps ->
            selectedApps.clear()
            for (app in apps) {
                val pkg = app.packageName ?: continue
                selectedApps[pkg] = app
            }
            refreshList()
            updateSummary()
        }.show()
    }

    /** Redraws the rows of the chosen apps. */
    fun refreshList() {
        val list = selectedList ?: return
        list.removeAllViews()
        val density = resources.displayMetrics.density
        for ((pkg, app) in selectedApps) {
            val row = appRow(requireContext())
            row.addView(TextView(requireContext()).apply { text = app.appName ?: pkg },
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(TextView(requireContext()).apply {
                text = "移除"
                setTextColor(resources.getColor(R.color.danger_red, null))
                setOnClickListener(ClickListener(11, this@AppManageFragment, pkg))
            })
            list.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { topMargin = (6 * density).toInt() })
        }
    }

    /** Shows how many apps are chosen. */
    fun updateSummary() {
        tvSummary?.text = if (selectedApps.isEmpty()) "尚未选择应用" else "已选 ${selectedApps.size} 个应用"
    }
}
