/*
 * An osmdroid NetworkAvailabliltyCheck whose only change is the reachability override.
 * LoggingTileProvider takes it as its context argument.
 */
package app.devicedetail;

import android.content.Context;

import org.osmdroid.tileprovider.modules.NetworkAvailabliltyCheck;

public final class OfflineMapView extends NetworkAvailabliltyCheck {
   public OfflineMapView(Context context) {
      super(context);
   }

   // Always reports the network as reachable so tiles keep being requested.
   @Override
   public final boolean getNetworkAvailable() {
      return true;
   }
}
