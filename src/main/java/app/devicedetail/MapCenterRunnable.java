/*
 * Deferred task that prepares mapView for one coordinate. It passes 16.0 to the controller's a.d,
 * gives the controller's c a C1.c built from the stored latitude and longitude, then invalidates
 * mapView.
 */
package app.devicedetail;

public final class MapCenterRunnable implements Runnable {
    public final D1.k_2 mapView;
    public final double latitude;
    public final double longitude;

    public MapCenterRunnable(D1.k_2 mapView, double latitude, double longitude) {
        this.mapView = mapView;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void run() {
        int mode = LocationTrackFragment.DEFAULT_MODE;
        D1.k_2 mapView = this.mapView;
        K0.f_2.h(mapView, "$mv");
        ((D1.f_2) mapView.getController()).a.d(16.0d);
        v1.b controller = mapView.getController();
        C1.c point = new C1.c(this.latitude, this.longitude);
        D1.f_2 mapController = (D1.f_2) controller;
        mapController.c(point);
        // Invalidation comes after both controller calls.
        mapView.invalidate();
    }
}
