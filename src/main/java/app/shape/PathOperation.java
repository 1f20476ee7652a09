/*
 * One recorded step of a ShapePath, replayed into an android Path through a matrix.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;

public abstract class PathOperation {
  public abstract void applyToPath(Matrix transform, Path path);
}
