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
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import api.ApiClient
import api.SocketManager
import app.devicecontrol.ActionHandler
import app.devicecontrol.DetailNavigation
import com.dranetor.guardian.R
import com.dranetor.guardian.model.LocationData
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.MapTileProviderArray
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import util.ServerTimeFormat
import java.io.File

class LocationTrackFragment : Fragment() {

    lateinit var nav: DetailNavigation
    lateinit var tvTrackSummary: TextView
    /** The map, made in code: its tiles come from GuardianTileSource through LoggingTileProvider. */
    lateinit var mapView: MapView
    private lateinit var tvLocation: TextView
    private var marker: Marker? = null
    private var trackLine: Polyline? = null
    /** "location" pushes go through ActionHandler 6; the same instance is removed with the view. */
    private val locationHandler: (JSONObject) -> Unit = { ActionHandler(6, this).invoke(it) }

    @JvmField var latitude = 0.0
    @JvmField var longitude = 0.0
    @JvmField val eccentricitySquared = 0.006693421622965943
    @JvmField val earthRadius = 6378245.0
    @JvmField val transformAngle = Math.PI * 3000.0 / 180.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_location_track, container, false)
        nav = requireActivity() as DetailNavigation
        tvLocation = view.findViewById(R.id.tvLocation)
        tvTrackSummary = view.findViewById(R.id.tvTrackSummary)
        mapView = makeMap(inflater.context)
        view.findViewById<FrameLayout>(R.id.mapContainer).addView(mapView)
        return view
    }

    /** osmdroid asks for a user agent and a cache folder; both stay inside the app. */
    private fun makeMap(ctx: Context): MapView {
        Configuration.getInstance().userAgentValue = ctx.packageName
        Configuration.getInstance().osmdroidBasePath = File(ctx.filesDir, "osmdroid")
        Configuration.getInstance().osmdroidTileCache = File(ctx.filesDir, "osmdroid/tiles")
        val source = GuardianTileSource("vec_w", arrayOf(ApiClient.baseUrl + "/tiles/"))
        val modules = arrayOf<MapTileModuleProviderBase>(LoggingTileProvider(source, OfflineMapView(ctx), "vec_w"))
        return MapView(ctx, MapTileProviderArray(source, SimpleRegisterReceiver(ctx), modules)).apply {
            setMultiTouchControls(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mapView.post(MapActionRunnable(1, mapView))
        view.findViewById<View>(R.id.btnRefreshLocation).setOnClickListener(MapNavigationClickListener(this, 0))
        view.findViewById<View>(R.id.btnNavigate).setOnClickListener(MapNavigationClickListener(this, 1))
        view.findViewById<View>(R.id.btnTrack1).setOnClickListener(IndexedClickListener(this, 1, 1))
        view.findViewById<View>(R.id.btnTrack3).setOnClickListener(IndexedClickListener(this, 3, 1))
        view.findViewById<View>(R.id.btnTrack7).setOnClickListener(IndexedClickListener(this, 7, 1))
        SocketManager.addHandler("location", locationHandler)
        refreshLocation()
    }

    override fun onDestroyView() {
        SocketManager.removeHandler("location", locationHandler)
        mapView.onDetach()
        super.onDestroyView()
    }

    /** GET /location, then moves the map to the position. */
    fun refreshLocation() {
        tvLocation.text = "正在获取位置…"
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val at = ApiClient.getLocation(nav.childId()).location
                if (at == null) tvLocation.text = "暂无位置信息"
                else showPosition(at.latitude, at.longitude, at.address, ServerTimeFormat.format(at.timestamp))
            } catch (e: Exception) {
                tvLocation.text = e.message ?: "位置加载失败"
            }
        }
    }

    /** A pushed position for this child: store it and move the map. */
    fun onLocationUpdate(json: JSONObject) {
        showPosition(json.optDouble("latitude"), json.optDouble("longitude"), json.optString("address").ifEmpty { null }, "刚刚")
    }

    private fun showPosition(lat: Double, lon: Double, address: String?, time: String) {
        latitude = lat
        longitude = lon
        tvLocation.text = (address ?: String.format("%.5f, %.5f", lat, lon)) + " · " + time
        val pin = marker ?: Marker(mapView).also { marker = it; mapView.overlays.add(it) }
        pin.position = GeoPoint(lat, lon)
        pin.title = "孩子位置"
        mapView.post(MapCenterRunnable(mapView, lat, lon))
    }

    /** Draws the track as one line under the position marker. */
    fun showTrack(points: List<LocationData>) {
        trackLine?.let { mapView.overlays.remove(it) }
        trackLine = Polyline().apply { setPoints(points.map { GeoPoint(it.latitude, it.longitude) }) }
        mapView.overlays.add(0, trackLine)
        mapView.post(MapActionRunnable(0, mapView))
    }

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
