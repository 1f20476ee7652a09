/*
 * Click handler for LocationTrackFragment's map buttons. Kind 0 calls refreshLocation. Any other
 * kind converts the fragment's stored latitude and longitude in two steps and opens a chooser
 * listing three map-app names. The chosen index goes to MapAppChooserListener with both the
 * first-step and the second-step coordinates. Nothing happens when the stored position is exactly
 * 0,0 or the fragment has no Context.
 */
package app.devicedetail;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class MapNavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final LocationTrackFragment owner;

    public MapNavigationClickListener(LocationTrackFragment locationTrackFragment, int kind) {
        this.kind = kind;
        this.owner = locationTrackFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        LocationTrackFragment locationTrackFragment = this.owner;
        switch (kind) {
            case 0:
                int mode = LocationTrackFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(locationTrackFragment, "this$0");
                locationTrackFragment.refreshLocation();
                return;
            default:
                int defaultMode = LocationTrackFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(locationTrackFragment, "this$0");
                // A stored 0,0 pair is treated as no position yet, so no chooser appears; a point
                // with only one coordinate equal to zero still goes ahead.
                if (locationTrackFragment.latitude != 0.0d || locationTrackFragment.longitude != 0.0d) {
                    Context context = locationTrackFragment.getContext();
                    if (context != null) {
                        double lat = locationTrackFragment.latitude;
                        double lon = locationTrackFragment.longitude;
                        Pair converted;
                        // Coordinates inside the bounding box get the offset applied
                        if (!(lon < 72.004d) && !(lon > 137.8347d) && !(lat < 0.8293d) && !(lat > 55.8271d)) {
                            // Offsets are computed relative to longitude 105 and latitude 35, e.g.
                            // lat 39.9 and lon 116.4 give x = 11.4 and y = 4.9; dLat and dLng are
                            // each a polynomial in x and y plus three sine series scaled by 2/3.
                            double x = lon - 105.0d;
                            double y = lat - 35.0d;
                            double twoX = x * 2.0d;
                            double tenthX = x * 0.1d;
                            double tenthXY = tenthX * y;
                            double latBase = Math.sqrt(Math.abs(x)) * 0.2d
                                    + (tenthXY + (y * 0.2d * y + (y * 3.0d + (-100.0d + twoX))));
                            double sixXPi = 6.0d * x * Math.PI;
                            double latWave1 = Math.sin(sixXPi) * 20.0d;
                            double twoXPi = twoX * Math.PI;
                            double latStep1 = (Math.sin(twoXPi) * 20.0d + latWave1) * 2.0d / 3.0d + latBase;
                            double yPi = y * Math.PI;
                            double latWave2 = Math.sin(yPi) * 20.0d;
                            double latStep2 = (Math.sin(y / 3.0d * Math.PI) * 40.0d + latWave2) * 2.0d / 3.0d + latStep1;
                            double latWave3 = Math.sin(y / 12.0d * Math.PI) * 160.0d;
                            double dLat = (Math.sin(yPi / 30.0d) * 320 + latWave3) * 2.0d / 3.0d + latStep2;
                            double lngBase = Math.sqrt(Math.abs(x)) * 0.1d + (tenthX * x + (y * 2.0d + (x + 300.0d)) + tenthXY);
                            double lngWave1 = Math.sin(sixXPi) * 20.0d;
                            double lngStep1 = (Math.sin(twoXPi) * 20.0d + lngWave1) * 2.0d / 3.0d + lngBase;
                            double lngWave2 = Math.sin(x * Math.PI) * 20.0d;
                            double lngStep2 = (Math.sin(x / 3.0d * Math.PI) * 40.0d + lngWave2) * 2.0d / 3.0d + lngStep1;
                            double lngWave3 = Math.sin(x / 12.0d * Math.PI) * 150.0d;
                            double dLng = (Math.sin(x / 30.0d * Math.PI) * 300.0d + lngWave3) * 2.0d / 3.0d + lngStep2;
                            double radLat = lat / 180.0d * Math.PI;
                            double sinLat = Math.sin(radLat);
                            // The offsets become degree changes using the fragment's
                            // eccentricitySquared and earthRadius: latitude is scaled through
                            // magic to the power 1.5, and longitude through the cosine of the
                            // latitude.
                            double ee = locationTrackFragment.eccentricitySquared;
                            double magic = 1.0d - ee * sinLat * sinLat;
                            double sqrtMagic = Math.sqrt(magic);
                            double radius = locationTrackFragment.earthRadius;
                            double lngOffset = dLng * 180.0d / (radius / sqrtMagic * Math.cos(radLat) * Math.PI);
                            Double outLat = lat + dLat * 180.0d / ((1.0d - ee) * radius / (magic * sqrtMagic) * Math.PI);
                            Double outLng = lon + lngOffset;
                            converted = new Pair(outLat, outLng);
                        } else {
                            // Outside the box, e.g. longitude 10 or latitude -5, the coordinates
                            // pass through unchanged.
                            converted = new Pair(Double.valueOf(lat), Double.valueOf(lon));
                        }
                        double doubleValue = ((Number) converted.getFirst()).doubleValue();
                        double doubleValue2 = ((Number) converted.getSecond()).doubleValue();
                        // The second step works in polar form on the first-step pair: distance and
                        // angle are nudged by small sine and cosine terms scaled by
                        // transformAngle. Longitude then becomes cos(theta) * radius + 0.0065, and
                        // latitude becomes sin(theta) * radius + 0.006.
                        double distance = Math.sqrt(doubleValue * doubleValue + doubleValue2 * doubleValue2);
                        double angle = locationTrackFragment.transformAngle;
                        double radiusShifted = Math.sin(doubleValue * angle) * 2.0E-5d + distance;
                        // atan2 takes latitude first, so theta is measured from the longitude
                        // axis, and cos(theta) * radius gives back the longitude component.
                        double atan2 = Math.atan2(doubleValue, doubleValue2);
                        double theta = Math.cos(angle * doubleValue2) * 3.0E-6d + atan2;
                        double shiftedLat = Math.sin(theta) * radiusShifted + 0.006d;
                        double shiftedLng = Math.cos(theta) * radiusShifted + 0.0065d;
                        // The chooser reports the tapped row's index into strArr, so reordering
                        // this array changes which label maps to which index.
                        String[] strArr = {"高德地图", "百度地图", "腾讯地图"};
                        // The negative button has a null listener, so it only closes the dialog.
                        new AlertDialog.Builder(context).setTitle("选择导航地图")
                                .setItems((CharSequence[]) strArr,
                                        new MapAppChooserListener(locationTrackFragment, context, doubleValue, doubleValue2, shiftedLat, shiftedLng))
                                .setNegativeButton("取消", null).show();
                    }
                }
                return;
        }
    }
}
