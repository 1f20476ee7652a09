/*
 * Online tile source that builds each request URL from a base URL, the layer type, and the tile's
 * x, y and zoom.
 */
package app.devicedetail;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;

public final class GuardianTileSource extends OnlineTileSourceBase {
   public final String layerType;

   public GuardianTileSource(String layerType, String[] baseUrls) {
      super(layerType, 3, 18, 256, ".png", baseUrls);
      this.layerType = layerType;
   }

   @Override
   public final String getTileURLString(long pi) {
      int x = MapTileIndex.getX(pi);
      int y = MapTileIndex.getY(pi);
      // The zoom level is kept in the top bits of the tile index.
      int z = (int)(pi >> 58);
      // With x 3, y 5 and zoom 4, the query reads T=<layerType>&x=3&y=5&l=4, followed by the tk
      // parameter.
      return this.getBaseUrl() + "DataServer?T=" + this.layerType + "&x=" + x + "&y=" + y + "&l=" + z + "&tk=" + "YOUR_TIANDITU_KEY";
   }
}
