/*
 * One shadow step of a ShapePath, drawn onto a canvas through a matrix.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;

import shadow.ShadowRenderer;

public abstract class ShapePathOperation {
  public abstract void draw(
      Matrix transform, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas);
}
