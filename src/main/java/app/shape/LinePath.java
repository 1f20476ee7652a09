/*
 * A straight line to (x, y), mapped through the matrix when replayed.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;

public final class LinePath extends PathOperation {
  public float x;
  public float y;

  @Override
  public void applyToPath(Matrix transform, Path path) {
    float[] point = {x, y};
    transform.mapPoints(point);
    path.lineTo(point[0], point[1]);
  }
}
