/*
 * Builds a closed outline for a rectangle whose four corners are drawn by corner treatments. It
 * walks the corners clockwise: index 0 is top right, then bottom right, bottom left and top left.
 * Each corner gets a ShapePath in local coordinates and a Matrix that moves it onto its corner of
 * the bounds and turns it by 90 degrees times ((index + 1) % 4); an edge Matrix is then placed at
 * the corner's mapped end. A second pass joins each corner to the next with a straight edge, and
 * edges that overlap a corner go into a separate path that is unioned in at the end. All working
 * paths, matrices and arrays are instance fields reused by every call, so builds on one instance
 * must not overlap.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import api.CornerTreatment;
import callback.ShapeCallback;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * Holds one corner path, corner matrix and edge matrix per corner index 0 to 3; buildPath fills
 * them in its first loop, and its second pass and overlapsEdge read them back.
 */
public final class ShapePathProvider {

  public final ShapePath[] cornerPaths = new ShapePath[4];
  public final Matrix[] cornerTransforms = new Matrix[4];
  public final Matrix[] edgeTransforms = new Matrix[4];
  public final PointF tempPoint = new PointF();
  public final Path edgePath = new Path();
  public final Path boundsPath = new Path();
  public final ShapePath tempShapePath = new ShapePath();
  /**
   * Two-element x,y scratch buffers for Matrix.mapPoints; every mapping overwrites them, so a
   * result must be read before the array is reused.
   */
  public final float[] mappedPoints = new float[2];
  public final float[] edgePoints = new float[2];
  public final Path cornerPath = new Path();
  public final Path scratchPath = new Path();
  /**
   * The only constructor sets this to true, so appendEdgePath always runs the overlap check.
   */
  public final boolean clipEnabled;

  public ShapePathProvider() {
  clipEnabled = true;
  for (int i = 0; i < 4; i++) {
    cornerPaths[i] = new ShapePath();
    cornerTransforms[i] = new Matrix();
    edgeTransforms[i] = new Matrix();
  }
}

  public void buildPath(
      ShapeAppearanceModel shapeAppearanceModel,
      float interpolation,
      RectF bounds,
      ShapeCallback pathListener,
      Path path) {
    // Rewinding clears the caller's path and the reused edge and bounds paths from any earlier
    // build; boundsPath then holds the rectangle that is subtracted from edges that overlap a
    // corner.
    path.rewind();
    edgePath.rewind();
    boundsPath.rewind();
    boundsPath.addRect(bounds, Path.Direction.CW);
    // Every corner path and transform is built before anything is appended, because edge i ends at
    // the start of corner (i + 1) % 4, which a single loop would not yet have computed.
    for (int i = 0; i < 4; i++) {
      CornerSize cornerSize;
      CornerTreatment cornerTreatment;
      switch (i) {
        case 1:
          cornerSize = shapeAppearanceModel.bottomRightCornerSize;
          cornerTreatment = shapeAppearanceModel.bottomRightCorner;
          break;
        case 2:
          cornerSize = shapeAppearanceModel.bottomLeftCornerSize;
          cornerTreatment = shapeAppearanceModel.bottomLeftCorner;
          break;
        case 3:
          cornerSize = shapeAppearanceModel.topLeftCornerSize;
          cornerTreatment = shapeAppearanceModel.topLeftCorner;
          break;
        case 0:
        default:
          cornerSize = shapeAppearanceModel.topRightCornerSize;
          cornerTreatment = shapeAppearanceModel.topRightCorner;
          break;
      }
      setCornerPathAndTransform(
          i,
          cornerSize,
          cornerTreatment,
          interpolation,
          bounds,
          cornerPaths[i],
          cornerTransforms[i]);

      setEdgeTransform(i, cornerPaths[i], cornerTransforms[i], edgeTransforms[i]);
    }

    for (int i = 0; i < 4; i++) {
      appendCornerPath(path, i, pathListener);
      appendEdgePath(shapeAppearanceModel, bounds, path, i, pathListener);
    }
    // Closing joins the end of edge 3 back to the start of corner 0, where the only moveTo on this
    // path was made.
    path.close();
    edgePath.close();
    // Only show edge path if that shape is not empty.
    if (!edgePath.isEmpty()) {
      path.op(edgePath, Path.Op.UNION);
    }
  }

  /**
   * Sets the {@code cornerPath} and {@code transform} with the given treatment and parameters.
   */
  private void setCornerPathAndTransform(
      int index,
      CornerSize cornerSize,
      CornerTreatment cornerTreatment,
      float interpolation,
      RectF bounds,
      ShapePath cornerPath,
      Matrix transform) {

    // Build the corner path; the transform places it at its corner of the bounds.
    cornerTreatment.getCornerPath(interpolation, cornerSize.getCornerSize(bounds), cornerPath);

    float edgeStartX;
    float edgeStartY;
    // Index 0 gives 90, 1 gives 180, 2 gives 270 and 3 gives (4 % 4) * 90 = 0 degrees, so each
    // corner's local x axis follows the clockwise walk.
    float transformRotation = 90f * ((index + 1) % 4);
    transform.reset();

    switch (index) {
      case 1: // bottom right
        edgeStartX = bounds.right;
        edgeStartY = bounds.bottom;
        break;
      case 2: // bottom left
        edgeStartX = bounds.left;
        edgeStartY = bounds.bottom;
        break;
      case 3: // top left
        edgeStartX = bounds.left;
        edgeStartY = bounds.top;
        break;
      case 0: // top right
      default:
        edgeStartX = bounds.right;
        edgeStartY = bounds.top;
        break;
    }
    tempPoint.set(edgeStartX, edgeStartY);
    // setTranslate replaces the reset matrix and preRotate makes the rotation act first, so local
    // points are turned about the origin and then moved onto the corner; for index 1, local (10,
    // 0) becomes (right - 10, bottom).
    transform.setTranslate(tempPoint.x, tempPoint.y);
    transform.preRotate(transformRotation);
  }

  /** Places {@code edgeTransform} at the mapped end of the corner path, rotated like the corner. */
  private void setEdgeTransform(
      int index,
      ShapePath cornerPath,
      Matrix cornerTransform,
      Matrix edgeTransform) {
    float transformRotation = 90f * ((index + 1) % 4);
    // The corner's end is mapped into bounds coordinates so the edge starts exactly where the
    // corner finishes; with the same rotation, the edge's local x axis runs along the side, e.g.
    // downward along the right side for index 0.
    mappedPoints[0] = cornerPath.endX;
    mappedPoints[1] = cornerPath.endY;
    cornerTransform.mapPoints(mappedPoints);
    edgeTransform.reset();
    edgeTransform.setTranslate(mappedPoints[0], mappedPoints[1]);
    edgeTransform.preRotate(transformRotation);
  }

  private void appendCornerPath(Path path, int cornerIndex, ShapeCallback pathListener) {
    mappedPoints[0] = cornerPaths[cornerIndex].startX;
    mappedPoints[1] = cornerPaths[cornerIndex].startY;
    cornerTransforms[cornerIndex].mapPoints(mappedPoints);
    // Only corner 0 opens the subpath; each later corner is joined by a straight line from where
    // the previous edge ended to its own mapped start.
    if (cornerIndex == 0) {
      path.moveTo(mappedPoints[0], mappedPoints[1]);
    } else {
      path.lineTo(mappedPoints[0], mappedPoints[1]);
    }
    cornerPaths[cornerIndex].appendTo(cornerTransforms[cornerIndex], path);
    if (pathListener != null) {
      // Hand a snapshot of the corner's shadow operations to the listener's owner.
      ShapePath cornerShapePath = cornerPaths[cornerIndex];
      // Bits 0 to 3 of shadowOpFlags belong to corners and bits 4 to 7 to edges; this corner's bit
      // is cleared.
      BitSet shadowOpFlags = ((ShapeShadowState) pathListener.owner).shadowOpFlags;
      shadowOpFlags.set(cornerIndex, false);
      ShapePathOperation[] cornerShadowOperations =
          ((ShapeShadowState) pathListener.owner).cornerShadowOperations;
      // A connector arc up to the corner's end angle is added before the snapshot; the list and
      // the matrix are copied because cornerPaths and cornerTransforms are reused on the next
      // build.
      cornerShapePath.addConnectorAngle(cornerShapePath.endAngle);
      cornerShadowOperations[cornerIndex] =
          new ShapePathGroup(
              new ArrayList<>(cornerShapePath.shadowOperations),
              new Matrix(cornerTransforms[cornerIndex]));
    }
  }

  private void appendEdgePath(
      ShapeAppearanceModel shapeAppearanceModel,
      RectF bounds,
      Path path,
      int edgeIndex,
      ShapeCallback pathListener) {
    // Wraps so that edge 3 ends at corner 0.
    int secondCornerIndex = (edgeIndex + 1) % 4;

    mappedPoints[0] = cornerPaths[edgeIndex].endX;
    mappedPoints[1] = cornerPaths[edgeIndex].endY;
    cornerTransforms[edgeIndex].mapPoints(mappedPoints);

    edgePoints[0] = cornerPaths[secondCornerIndex].startX;
    edgePoints[1] = cornerPaths[secondCornerIndex].startY;
    cornerTransforms[secondCornerIndex].mapPoints(edgePoints);

    // Edge length is the straight distance from this corner's mapped end to the next corner's
    // mapped start, less 0.001 and clamped at zero; ends at (100, 10) and (100, 90) give 80 -
    // 0.001 = 79.999, and touching corners give 0.
    float shadowCornerGap =
        Math.max(
            (float) Math.hypot(
                mappedPoints[0] - edgePoints[0],
                mappedPoints[1] - edgePoints[1]) - 0.001f,
            0f);

    mappedPoints[0] = cornerPaths[edgeIndex].endX;
    mappedPoints[1] = cornerPaths[edgeIndex].endY;
    cornerTransforms[edgeIndex].mapPoints(mappedPoints);
    float gapFactor;
    if (edgeIndex == 1 || edgeIndex == 3) {
      gapFactor = Math.abs(bounds.centerX() - mappedPoints[0]);
    } else {
      gapFactor = Math.abs(bounds.centerY() - mappedPoints[1]);
    }

    // The edge is built in the edge matrix's local frame: it starts at the origin and runs the gap
    // length along the local x axis, which the rotation lays along the side.
    tempShapePath.reset(0, 270, 0);

    // The edge treatment has to be present; the edge itself is drawn as a straight line.
    switch (edgeIndex) {
      case 1:
        shapeAppearanceModel.bottomEdge.getClass();
        break;
      case 2:
        shapeAppearanceModel.leftEdge.getClass();
        break;
      case 3:
        shapeAppearanceModel.topEdge.getClass();
        break;
      case 0:
      default:
        shapeAppearanceModel.rightEdge.getClass();
        break;
    }
    tempShapePath.lineTo(shadowCornerGap, 0);

    cornerPath.reset();
    tempShapePath.appendTo(edgeTransforms[edgeIndex], cornerPath);
    // An edge whose outline meets the shape of either neighbouring corner is kept out of the main
    // path and added to edgePath as its own subpath, opened with a moveTo at its mapped start;
    // every other edge continues the main path.
    if (clipEnabled && (overlapsEdge(cornerPath, edgeIndex) || overlapsEdge(cornerPath, secondCornerIndex))) {
      cornerPath.op(cornerPath, boundsPath, Path.Op.DIFFERENCE);
      mappedPoints[0] = tempShapePath.startX;
      mappedPoints[1] = tempShapePath.startY;
      edgeTransforms[edgeIndex].mapPoints(mappedPoints);

      edgePath.moveTo(mappedPoints[0], mappedPoints[1]);

      tempShapePath.appendTo(edgeTransforms[edgeIndex], edgePath);
    } else {
      tempShapePath.appendTo(edgeTransforms[edgeIndex], path);
    }
    // Edge bits are offset by 4 so they do not clash with corner bits, and the shadow operations
    // and matrix are copied for the same reuse reason as in appendCornerPath.
    if (pathListener != null) {
      // Hand a snapshot of the edge's shadow operations to the listener's owner.
      ((ShapeShadowState) pathListener.owner).shadowOpFlags.set(edgeIndex + 4, false);
      ShapePathOperation[] edgeShadowOperations =
          ((ShapeShadowState) pathListener.owner).edgeShadowOperations;
      tempShapePath.addConnectorAngle(tempShapePath.endAngle);
      edgeShadowOperations[edgeIndex] =
          new ShapePathGroup(
              new ArrayList<>(tempShapePath.shadowOperations),
              new Matrix(edgeTransforms[edgeIndex]));
    }
  }

  /**
   * Builds corner edgeIndex's shape in scratchPath, intersects the given path with it in place,
   * and returns true when the intersection's bounds are not empty; the caller's path is left
   * holding only the intersection.
   */
  public boolean overlapsEdge(Path path, int edgeIndex) {
    scratchPath.reset();
    cornerPaths[edgeIndex].appendTo(cornerTransforms[edgeIndex], scratchPath);
    RectF bounds = new RectF();
    path.computeBounds(bounds, true);
    scratchPath.computeBounds(bounds, true);
    path.op(scratchPath, Path.Op.INTERSECT);
    path.computeBounds(bounds, true);
    if (!bounds.isEmpty() || (bounds.width() > 1f && bounds.height() > 1f)) {
      return true;
    }
    return false;
  }
}
