/*
 * Tile provider over a GuardianTileSource that always hands out the one LoggingTileLoader its
 * constructor built from itself and the tile key.
 */
package app.devicedetail;

import maptiles.MapTileModule;
import maptiles.MapTileProviderBase;

public final class LoggingTileProvider extends MapTileProviderBase {
   public final LoggingTileLoader tileLoader;

   public LoggingTileProvider(GuardianTileSource source, OfflineMapView context, String tileKey) {
      super(source, null, context);
      this.tileLoader = new LoggingTileLoader(this, tileKey);
   }

   @Override
   public final MapTileModule getTileLoader() {
      return this.tileLoader;
   }
}
