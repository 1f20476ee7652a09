/*
 * The device-info page: the device's facts, with its serial copied on a tap (ClickListener 10).
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.devicecontrol.DetailNavigation

class DeviceInfoFragment : Fragment() {

    lateinit var nav: DetailNavigation

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        TODO("[detail]")
    }
}
