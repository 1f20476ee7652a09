/*
 * Deferred task that prepares mapView for one coordinate. It sets the zoom level to 16, centers
 * the map on a GeoPoint built from the stored latitude and longitude, then invalidates mapView.
 */
package app.devicedetail;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import kotlin.jvm.internal.Intrinsics;

public final class MapCenterRunnable implements Runnable {
    public final MapView mapView;
    public final double latitude;
    public final double longitude;

    public MapCenterRunnable(MapView mapView, double latitude, double longitude) {
        this.mapView = mapView;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void run() {
        int mode = LocationTrackFragment.DEFAULT_MODE;
        MapView mapView = this.mapView;
        Intrinsics.checkNotNullParameter(mapView, "$mv");
        mapView.getController().setZoom(16.0d);
        IMapController controller = mapView.getController();
        GeoPoint point = new GeoPoint(this.latitude, this.longitude);
        IMapController mapController = controller;
        mapController.setCenter(point);
        // Invalidation comes after both controller calls.
        mapView.invalidate();
    }
}
