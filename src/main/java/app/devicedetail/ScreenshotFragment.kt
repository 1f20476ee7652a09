/*
 * Screenshot records of a child device, grouped by date: picking a date (ClickListener 13) shows
 * its records, and "clear all" (ClickListener 12) deletes every record after a confirmation.
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class ScreenshotFragment : Fragment() {

    /** The date whose records are shown. */
    var selectedDate = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TODO("[media]")

    fun renderDates(): Unit = TODO("[media]")

    fun loadRecords(): Unit = TODO("[media]")

    fun clearAllRecords(): Unit = TODO("[media]")
}
