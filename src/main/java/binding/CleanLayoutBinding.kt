/*
 * View binding of the storage-clean page (layout fragment_storage_clean, root ScrollView), written
 * by hand: the constructor takes the views in the order StorageCleanFragment finds them; the
 * trailing number is not used.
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
