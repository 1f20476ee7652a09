/*
 * The unbind page: the parent types the confirm phrase and confirms (UnbindClickListener), then
 * UnbindJob unbinds the device and leaves the detail screen.
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import app.devicecontrol.DetailNavigation
import com.dranetor.guardian.R
import databinding.ChildListBinding

class UnbindFragment : Fragment() {

    lateinit var navigation: DetailNavigation

    /** Non-null only while the view exists. */
    @JvmField var binding: ChildListBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_unbind, container, false) as ScrollView
        binding = ChildListBinding(view, view.findViewById(R.id.confirmInput))
        navigation = requireActivity() as DetailNavigation
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnCancelUnbind).setOnClickListener(UnbindClickListener(this, 0))
        view.findViewById<View>(R.id.btnConfirmUnbind).setOnClickListener(UnbindClickListener(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
