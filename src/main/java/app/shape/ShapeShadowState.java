/*
 * The shadow steps of a shape's four corners and four edges, and which of them (corners bits 0 to
 * 3, edges 4 to 7) still wait to be built.
 */
package app.shape;

import java.util.BitSet;

public final class ShapeShadowState {
  public final BitSet shadowOpFlags = new BitSet(8);
  public final ShapePathOperation[] cornerShadowOperations = new ShapePathOperation[4];
  public final ShapePathOperation[] edgeShadowOperations = new ShapePathOperation[4];
}
