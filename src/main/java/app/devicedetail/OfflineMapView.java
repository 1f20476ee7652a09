/*
 * A NetworkChecker whose only change is the reachability override. LoggingTileProvider takes it as
 * its context argument.
 */
package app.devicedetail;

import android.content.Context;

import api.NetworkChecker;

public final class OfflineMapView extends NetworkChecker {
   public OfflineMapView(Context context) {
      super(context);
   }

   // Always reports the network as reachable so tiles keep being requested.
   @Override
   public final boolean isNetworkAvailable() {
      return true;
   }
}
