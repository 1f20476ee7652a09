/*
 * View binding of the storage-clean page (layout 2131427383, root ScrollView), written by hand:
 * the constructor takes the views in the order StorageCleanFragment finds them; the trailing
 * number is the layout kind the generated code passed and is not used.
 */
package binding

import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat

class CleanLayoutBinding(
    val root: ScrollView,
    val cleanButton: Button,
    val listContainer: LinearLayout,
    val pagingBar: LinearLayout,
    val junkSwitch: SwitchCompat,
    val junkSummaryText: TextView,
    val statusText: TextView,
    @Suppress("UNUSED_PARAMETER") kind: Int,
)
