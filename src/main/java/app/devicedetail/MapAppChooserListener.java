/*
 * Turns a choice from a three-item map-app dialog into a navigation request. The pressed index
 * picks a URI scheme, a package name, a web address and a label, and the host fragment's
 * launchMapApp receives them. Items 0 and 2 use latitude and longitude, while item 1 uses the
 * separate baidu pair.
 */
package app.devicedetail;

import android.content.Context;
import android.content.DialogInterface;

import runtime.ArgChecks;

public final class MapAppChooserListener implements DialogInterface.OnClickListener {
    public final LocationTrackFragment host;
    public final Context context;
    public final double latitude;
    public final double longitude;
    public final double baiduLatitude;
    public final double baiduLongitude;

    public MapAppChooserListener(LocationTrackFragment host, Context ctx,
                                 double latGcj, double lonGcj, double latBd, double lonBd) {
        this.host = host;
        this.context = ctx;
        this.latitude = latGcj;
        this.longitude = lonGcj;
        this.baiduLatitude = latBd;
        this.baiduLongitude = lonBd;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LocationTrackFragment host = this.host;
        ArgChecks.checkNotNullParameter(host, "this$0");
        Context ctx = this.context;
        ArgChecks.checkNotNullParameter(ctx, "$ctx");
        double latitude = this.latitude;
        double longitude = this.longitude;
        // The four locals start out holding item 2's values, so case 2 only breaks and keeps them,
        // while cases 0 and 1 overwrite all four.
        String str = "qqmap://map/routeplan?type=drive&to=孩子位置&tocoord=" + latitude + "," + longitude + "&referer=familyLocatorApp&policy=0";
        String str2 = "com.tencent.map";
        String str3 = "https://map.qq.com/";
        String str4 = "腾讯地图";
        switch (which) {
            case 0:
                // Coordinates are joined by plain string concatenation, so latitude 31.2 and
                // longitude 121.5 give lat=31.2&lon=121.5 in the URI.
                str = "androidamap://navi?sourceApplication=familyLocatorApp&lat=" + latitude + "&lon=" + longitude + "&dev=0&style=2";
                str2 = "com.autonavi.minimap";
                str3 = "https://mobile.amap.com/";
                str4 = "高德地图";
                break;
            case 1:
                str = "baidumap://map/direction?destination=name:孩子位置|latlng:" + this.baiduLatitude + "," + this.baiduLongitude + "&mode=driving&coord_type=bd09ll&src=familyLocatorApp";
                str2 = "com.baidu.BaiduMap";
                str3 = "https://map.baidu.com/";
                str4 = "百度地图";
                break;
            case 2:
                break;
            // Any other index, such as a negative one, returns without calling the host.
            default:
                return;
        }
        // The arguments go in this order: label, package name, URI, then the https address.
        host.launchMapApp(ctx, str4, str2, str, str3);
    }
}
