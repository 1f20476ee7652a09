/*
 * The shadow step of a line from (startX, startY) to the line's end; its angle is the line's
 * direction in degrees, 0 pointing along x and 90 along y.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;

import shadow.ShadowRenderer;

public final class LineOperation extends ShapePathOperation {
  public final LinePath line;
  public final float startX;
  public final float startY;

  public LineOperation(LinePath line, float startX, float startY) {
    this.line = line;
    this.startX = startX;
    this.startY = startY;
  }

  public float getAngle() {
    return (float) Math.toDegrees(Math.atan2(line.y - startY, line.x - startX));
  }

  @Override
  public void draw(Matrix transform, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas) {
    canvas.save();
    canvas.concat(transform);
    canvas.drawLine(startX, startY, line.x, line.y, shadowRenderer.paint);
    canvas.restore();
  }
}
