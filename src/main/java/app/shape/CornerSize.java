/*
 * The size of one corner for given bounds.
 */
package app.shape;

import android.graphics.RectF;

public interface CornerSize {
  float getCornerSize(RectF bounds);
}
