/*
 * The app-manage page: apps chosen with the app picker, listed with a summary; a chosen app is
 * removed again with ClickListener 11.
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dranetor.guardian.model.AppInfo

class AppManageFragment : Fragment() {

    /** Packages of the chosen apps. */
    val selectedPackages = LinkedHashSet<String>()

    /** The chosen apps by package. */
    val selectedApps = LinkedHashMap<String, AppInfo>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        TODO("[rules]")
    }

    /** Redraws the rows of the chosen apps. */
    fun refreshList() {
        TODO("[rules]")
    }

    /** Shows how many apps are chosen. */
    fun updateSummary() {
        TODO("[rules]")
    }
}
