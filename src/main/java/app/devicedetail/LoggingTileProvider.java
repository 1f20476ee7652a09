/*
 * Tile provider over a GuardianTileSource that always hands out the one LoggingTileLoader its
 * constructor built from itself and the tile key.
 */
package app.devicedetail;

import android.graphics.drawable.Drawable;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.modules.CantContinueException;
import org.osmdroid.tileprovider.modules.MapTileDownloader;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;

public final class LoggingTileProvider extends MapTileModuleProviderBase {
   public final LoggingTileLoader tileLoader;
   /**
    * osmdroid's downloader over the same source, cache and network check; it does the loading,
    * while this provider hands out the logging loader (MapTileDownloader's own loader class is
    * not public).
    */
   private final MapTileModuleProviderBase downloader;

   public LoggingTileProvider(GuardianTileSource source, OfflineMapView context, String tileKey) {
      super(Configuration.getInstance().getTileDownloadThreads(), Configuration.getInstance().getTileDownloadMaxQueueSize());
      this.downloader = new MapTileDownloader(source, null, context);
      this.tileLoader = new LoggingTileLoader(this, tileKey);
   }

   @Override
   public final MapTileModuleProviderBase.TileLoader getTileLoader() {
      return this.tileLoader;
   }

   /** Takes a finished tile out of the pending and working queues. */
   public final void onTileLoaded(long pi) {
      removeTileFromQueues(pi);
   }

   /** Downloads one tile through the downloader's loader. */
   public final Drawable downloadTile(long pi) throws CantContinueException {
      return this.downloader.getTileLoader().loadTile(pi);
   }

   @Override
   protected final String getName() {
      return "LoggingTileProvider";
   }

   @Override
   protected final String getThreadGroupName() {
      return "downloader";
   }

   @Override
   public final boolean getUsesDataConnection() {
      return true;
   }

   @Override
   public final int getMinimumZoomLevel() {
      return this.downloader.getMinimumZoomLevel();
   }

   @Override
   public final int getMaximumZoomLevel() {
      return this.downloader.getMaximumZoomLevel();
   }

   @Override
   public final void setTileSource(ITileSource tileSource) {
      this.downloader.setTileSource(tileSource);
   }
}
