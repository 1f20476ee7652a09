/*
 * Deferred task on mapView with two actions chosen by kind: kind 0 only invalidates the view, and
 * any other kind passes 15.0 to the controller's a.d.
 */
package app.devicedetail;

public final class MapActionRunnable implements Runnable {
    public final int kind;
    public final D1.k_2 mapView;

    public MapActionRunnable(int kind, D1.k_2 mapView) {
        this.kind = kind;
        this.mapView = mapView;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        D1.k_2 mapView = this.mapView;
        switch (kind) {
            case 0:
                int mode = LocationTrackFragment.DEFAULT_MODE;
                K0.f_2.h(mapView, "$mv");
                mapView.invalidate();
                return;
            default:
                int defaultMode = LocationTrackFragment.DEFAULT_MODE;
                K0.f_2.h(mapView, "$this_apply");
                ((D1.f_2) mapView.getController()).a.d(15.0d);
                return;
        }
    }
}
