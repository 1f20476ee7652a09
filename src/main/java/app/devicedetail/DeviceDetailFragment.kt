/*
 * The overview page of the detail screen: the device's facts and status, renaming its alias, and
 * a way into every page of the screen. The host binds each loaded device detail to it.
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dranetor.guardian.model.ChildDeviceDetail

class DeviceDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        TODO("[detail]")
    }

    /** Shows a freshly loaded device. */
    fun bindDetail(device: ChildDeviceDetail) {
        TODO("[detail]")
    }

    /** Renames the device (POST /rename-device) and shows the new name. */
    suspend fun renameAlias(alias: String) {
        TODO("[detail]")
    }
}
