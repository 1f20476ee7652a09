/*
 * The shadow step of an arc, such as the connector ShapePath adds where its direction turns.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import shadow.ShadowRenderer;

public final class ArcPathOperation extends ShapePathOperation {
  public final ArcOperation arc;

  public ArcPathOperation(ArcOperation arc) {
    this.arc = arc;
  }

  @Override
  public void draw(Matrix transform, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas) {
    canvas.save();
    canvas.concat(transform);
    canvas.drawArc(new RectF(arc.left, arc.top, arc.right, arc.bottom), arc.startAngle, arc.sweepAngle, false, shadowRenderer.paint);
    canvas.restore();
  }
}
