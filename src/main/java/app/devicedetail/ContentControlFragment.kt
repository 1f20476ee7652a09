/*
 * Content-control page of a child device: WeChat and QQ entry switches with their blocked entries,
 * mini-program time windows and temporary bonus, and the platform tabs. The Kotlin helpers name it
 * DeviceControlPresenter. While isApplying is true the listeners ignore switch changes made by
 * applyConfig.
 */
package app.devicedetail

import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.devicecontrol.DetailNavigation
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
    @JvmField var blockedPage = INITIAL_PAGE
    @JvmField var qqPage = INITIAL_PAGE
    /** Entry key to its switch state, sent whole with every save. */
    @JvmField val entryStates = mutableMapOf<String, Boolean>()
    var miniProgramControl: MiniProgramControl? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TODO("[controls]")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit = TODO("[controls]")

    /** Shows the loaded config: switches, entries, mini-program windows and bonus. */
    fun applyConfig(result: ContentControlResult): Unit = TODO("[controls]")

    /** Reloads the config from the server, so the switches show the saved state again. */
    fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch { contentControlLoadContinuation(this@ContentControlFragment) }
    }

    fun updatePlatformTabs(): Unit = TODO("[controls]")

    fun renderSection(blocked: Boolean): Unit = TODO("[controls]")

    fun updateBoostStatus(): Unit = TODO("[controls]")

    /** Appends one mini-program window row: start field, "至", end field and a remove button. */
    fun addTimeRow(start: String, end: String) {
        val ctx = requireContext()
        val row = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        fun field(text: String, title: String) = EditText(ctx).apply {
            setText(text)
            inputType = InputType.TYPE_NULL
            isFocusable = false
            layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
            setOnClickListener(ChipOrPickerClickListener(1, title, this, this@ContentControlFragment))
        }
        row.addView(field(start, "开始时间"))
        row.addView(TextView(ctx).apply { text = "至" })
        row.addView(field(end, "结束时间"))
        row.addView(TextView(ctx).apply {
            text = "删除"
            setOnClickListener { binding.timeListContainer.removeView(row) }
        })
        binding.timeListContainer.addView(row)
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
