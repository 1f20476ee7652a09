/*
 * Draws one corner of a shape into a ShapePath, at the given size and interpolation.
 */
package api;

import app.shape.ShapePath;

public interface CornerTreatment {
  void getCornerPath(float interpolation, float size, ShapePath shapePath);
}
