/*
 * Tile loader for LoggingTileProvider that writes init, success and failure lines under the
 * "LocDebug" log tag. The actual loading is left to MapTileLoaderBase.
 */
package app.devicedetail;

import android.graphics.drawable.Drawable;
import android.util.Log;

import maptiles.MapTileLoaderBase;
import tileindex.TileSystem;
import tilerequest.MapTileRequestCallback;
import tilerequest.MapTileRequestState;

public final class LoggingTileLoader extends MapTileLoaderBase {
   public final String tileKey;
   public final LoggingTileProvider provider;

   public LoggingTileLoader(LoggingTileProvider provider, String tileKey) {
      super(provider);
      this.provider = provider;
      this.tileKey = tileKey;
   }

   @Override
   public final void onInit() {
      Log.i("LocDebug", "tile loader init: " + this.tileKey);
   }

   @Override
   public final void onTileReady(MapTileRequestState state, Drawable tile) {
      long pi = state.mapTileIndex;
      Log.i("LocDebug", "tile ok " + TileSystem.describe(pi));
      // The provider is told the tile index before the request callback is completed with the
      // drawable.
      this.provider.onTileLoaded(pi);
      tile.setState(new int[]{-1});
      ((MapTileRequestCallback)state.callback).mapTileRequestCompleted(state, tile);
   }

   @Override
   public final void onTileFailed(MapTileRequestState state) {
      Log.i("LocDebug", "tile FAILED " + TileSystem.describe(state.mapTileIndex));
      // This override only adds a log line, and delegating to the base keeps the base failure
      // handling.
      super.onTileFailed(state);
   }
}
