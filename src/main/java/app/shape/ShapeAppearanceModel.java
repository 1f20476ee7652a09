/*
 * The look of a rectangle's outline: a treatment and a size per corner, and a treatment per edge
 * (ShapePathProvider draws every edge straight, so an edge treatment only has to be present).
 */
package app.shape;

import api.CornerTreatment;

public final class ShapeAppearanceModel {
  public CornerTreatment topLeftCorner;
  public CornerTreatment topRightCorner;
  public CornerTreatment bottomRightCorner;
  public CornerTreatment bottomLeftCorner;
  public CornerSize topLeftCornerSize;
  public CornerSize topRightCornerSize;
  public CornerSize bottomRightCornerSize;
  public CornerSize bottomLeftCornerSize;
  public Object topEdge;
  public Object rightEdge;
  public Object bottomEdge;
  public Object leftEdge;
}
