/*
 * Bundles a list of shadow operations with one Matrix, as ShapePathProvider stores for each corner
 * and edge.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;

import shadow.ShadowRenderer;

import java.util.ArrayList;
import java.util.List;

public final class ShapePathGroup extends ShapePathOperation {
 
  public final List<ShapePathOperation> shapes;
  public final Matrix matrix;

  public ShapePathGroup(ArrayList<ShapePathOperation> shapes, Matrix matrix) {
    this.shapes = shapes;
    this.matrix = matrix;
  }

  /**
   * surfaceMatrix is ignored; each child is drawn in list order with the group's own matrix.
   */
  @Override
  public void draw(
      Matrix surfaceMatrix,
      ShadowRenderer shadowRenderer,
      int shadowElevation,
      Canvas canvas) {
    for (ShapePathOperation shape : shapes) {
      shape.draw(this.matrix, shadowRenderer, shadowElevation, canvas);
    }
  }
}
