/*
 * Deferred task on mapView with two actions chosen by kind: kind 0 only invalidates the view, and
 * any other kind sets the zoom level to 15.
 */
package app.devicedetail;

import org.osmdroid.views.MapView;

import kotlin.jvm.internal.Intrinsics;

public final class MapActionRunnable implements Runnable {
    public final int kind;
    public final MapView mapView;

    public MapActionRunnable(int kind, MapView mapView) {
        this.kind = kind;
        this.mapView = mapView;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        MapView mapView = this.mapView;
        switch (kind) {
            case 0:
                int mode = LocationTrackFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(mapView, "$mv");
                mapView.invalidate();
                return;
            default:
                int defaultMode = LocationTrackFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(mapView, "$this_apply");
                mapView.getController().setZoom(15.0d);
                return;
        }
    }
}
