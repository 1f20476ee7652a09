/*
 * Told of each corner and edge while ShapePathProvider builds a path; owner holds the shape's
 * ShapeShadowState.
 */
package callback;

public final class ShapeCallback {
  public final Object owner;

  public ShapeCallback(Object owner) {
    this.owner = owner;
  }
}
