/*
 * Records a path segment by segment in two forms: operations that can be replayed into an android
 * Path through a matrix, and shadow operations that also hold connector arcs where the direction
 * turns.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ShapePath {

  public float startX;
  public float startY;
  public float endX;
  public float endY;
  public float currentAngle;
  public float endAngle;

  public final ArrayList<PathOperation> operations = new ArrayList<>();
  public final ArrayList<ShapePathOperation> shadowOperations = new ArrayList<>();

  public ShapePath() {
    reset(0, 270, 0);
  }
  
  /**
   * Sweep is the clockwise turn from currentAngle to angle, wrapped into 0 to 359. From 270 to 0
   * it is (0 - 270 + 360) % 360 = 90, so a 90 degree arc is added; from 270 to 180 it is 270, over
   * 180, so nothing is added and currentAngle stays put.
   */
  public void addConnectorAngle(float angle) {
    if (currentAngle == angle) {
      return;
    }

    float sweep = ((angle - currentAngle) + 360f) % 360f;

    if (sweep > 180) {
      return;
    }

    final float arcMiddleX = endX;
    final float arcMiddleY = endY;

    ArcOperation arcOp = new ArcOperation(endX, endY, arcMiddleX, arcMiddleY);
    arcOp.startAngle = currentAngle;
    arcOp.sweepAngle = sweep;
    shadowOperations.add(new ArcPathOperation(arcOp));
    currentAngle = angle;
  }

  public void appendTo(Matrix matrix, Path path) {
    int size = operations.size();
    for (int i = 0; i < size; i++) {
      operations.get(i).applyToPath(matrix, path);
    }
  }

  public void lineTo(float x, float y) {
    LinePath operation = new LinePath();
    operation.x = x;
    operation.y = y;
    operations.add(operation);
    LineOperation operationLp = new LineOperation(operation, endX, endY);
    // The connector is added before the line's shadow operation so it sits at the old end point;
    // currentAngle is set afterwards even when addConnectorAngle skipped the turn.
    float newAngle = operationLp.getAngle() + 270f;
    float startAngle = operationLp.getAngle() + 270f;
    addConnectorAngle(newAngle);
    shadowOperations.add(operationLp);
    currentAngle = startAngle;
    endX = x;
    endY = y;
  }

  /**
   * Start and end both become (0, startY); endAngle wraps into 0 to 359, e.g. 270 + 180 gives 90.
   */
  public void reset(float startY, float startAngle, float swipeAngle) {
    this.startX = 0;
    this.startY = startY;
    this.endX = 0;
    this.endY = startY;
    this.currentAngle = startAngle;
    this.endAngle = (startAngle + swipeAngle) % 360;
    operations.clear();
    shadowOperations.clear();
  }
}
