/*
 * Tile loader for LoggingTileProvider that writes init, success and failure lines under the
 * "LocDebug" log tag. The actual loading is left to the provider's MapTileDownloader.
 */
package app.devicedetail;

import android.graphics.drawable.Drawable;
import android.util.Log;

import org.osmdroid.tileprovider.IMapTileProviderCallback;
import org.osmdroid.tileprovider.MapTileRequestState;
import org.osmdroid.tileprovider.modules.CantContinueException;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.util.MapTileIndex;

public final class LoggingTileLoader extends MapTileModuleProviderBase.TileLoader {
   public final String tileKey;
   public final LoggingTileProvider provider;

   public LoggingTileLoader(LoggingTileProvider provider, String tileKey) {
      provider.super();
      this.provider = provider;
      this.tileKey = tileKey;
   }

   @Override
   public final Drawable loadTile(long pi) throws CantContinueException {
      return this.provider.downloadTile(pi);
   }

   @Override
   public final void onTileLoaderInit() {
      Log.i("LocDebug", "tile loader init: " + this.tileKey);
   }

   @Override
   public final void tileLoaded(MapTileRequestState state, Drawable tile) {
      long pi = state.getMapTile();
      Log.i("LocDebug", "tile ok " + MapTileIndex.toString(pi));
      // The provider is told the tile index before the request callback is completed with the
      // drawable.
      this.provider.onTileLoaded(pi);
      tile.setState(new int[]{-1});
      ((IMapTileProviderCallback)state.getCallback()).mapTileRequestCompleted(state, tile);
   }

   @Override
   public final void tileLoadedFailed(MapTileRequestState state) {
      Log.i("LocDebug", "tile FAILED " + MapTileIndex.toString(state.getMapTile()));
      // This override only adds a log line, and delegating to the base keeps the base failure
      // handling.
      super.tileLoadedFailed(state);
   }
}
