/*
 * Location page of a child device: the current position on an osmdroid map fed by
 * GuardianTileSource, the track of the last days with its summary (TrackSummaryLoader), live
 * "location" pushes, and navigation through a chosen map app (MapNavigationClickListener).
 * latitude and longitude hold the last known WGS-84 position; the three constants are the
 * parameters of the WGS-84 to GCJ-02 and GCJ-02 to BD-09 conversions.
 */
package app.devicedetail

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.devicecontrol.DetailNavigation
import kotlinx.coroutines.launch
import org.json.JSONObject

class LocationTrackFragment : Fragment() {

    lateinit var nav: DetailNavigation
    lateinit var tvTrackSummary: TextView

    @JvmField var latitude = 0.0
    @JvmField var longitude = 0.0
    @JvmField val eccentricitySquared = 0.006693421622965943
    @JvmField val earthRadius = 6378245.0
    @JvmField val transformAngle = Math.PI * 3000.0 / 180.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TODO("[media]")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit = TODO("[media]")

    /** GET /location, then moves the map to the position. */
    fun refreshLocation(): Unit = TODO("[media]")

    /** A pushed position for this child: store it and move the map. */
    fun onLocationUpdate(json: JSONObject): Unit = TODO("[media]")

    /** Loads the track of the last [days] days and shows its summary. */
    fun loadTrack(days: Int) {
        viewLifecycleOwner.lifecycleScope.launch { TrackSummaryLoader(this@LocationTrackFragment, days).load() }
    }

    /** Opens the map app by its URI, or its web page when the app is not installed. */
    fun launchMapApp(ctx: Context, label: String, pkg: String, uri: String, webUrl: String) {
        try {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(pkg))
        } catch (e: ActivityNotFoundException) {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)))
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
