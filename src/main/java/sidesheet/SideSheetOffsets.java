/*
 * Turns the behavior's raw fields into positions and decisions for one sheet edge: where the sheet
 * sits collapsed and expanded, how far along it is, and which way a release should go. Every
 * method switches on edge the same way, with 0 for the left edge and any other value for the
 * right. SideSheetDragCallback reads these results while a drag moves and when it ends.
 */
package sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import api.ReflectionSupport;

// Sheet geometry for one edge: edge 0 is a sheet that slides in from the left,
// any other value one that slides in from the right.
public final class SideSheetOffsets extends ReflectionSupport {
  public final int edge;
  public final SideSheetBehavior behavior;

  public SideSheetOffsets(SideSheetBehavior behavior, int edge) {
    this.edge = edge;
    this.behavior = behavior;
  }

  /**
   * Float division gives the fraction from collapsed (0) to expanded (1). Example, edge 0 with
   * l=300, o=16, n=0: collapsed is -316 and expanded 16, so a left of -150 gives 166/332 = 0.5.
   * Equal offsets divide by zero and give infinity or NaN.
   */
  public float getProgress(int left) {
    switch (edge) {
      case 0: {
        float collapsed = getCollapsedOffset();
        return (left - collapsed) / (getExpandedOffset() - collapsed);
      }
      default: {
        float collapsed = getCollapsedOffset();
        return (collapsed - left) / (collapsed - getExpandedOffset());
      }
    }
  }

  public int getExpandedOffset() {
    switch (edge) {
      case 0:
        // Both branches floor the result at 0, so the expanded offset is never negative.
        return Math.max(0, behavior.n + behavior.o);
      default:
        // Example: m=1080, l=300, o=16 gives 1080 - 300 - 16 = 764.
        return Math.max(0, getCollapsedOffset() - behavior.l - behavior.o);
    }
  }

  public int getCollapsedOffset() {
    switch (edge) {
      case 0:
        return -behavior.l - behavior.o;
      default:
        return behavior.m;
    }
  }

  /**
   * True when the horizontal velocity points away from the sheet's own edge; a velocity of zero is
   * never enough.
   */
  public boolean shouldHideByVelocity(float xvel) {
    switch (edge) {
      case 0:
        return xvel > 0.0F;
      default:
        return xvel < 0.0F;
    }
  }

  public boolean shouldHideByPosition(View child) {
    switch (edge) {
      case 0:
        // Integer halving; with the numbers above the threshold is (16 + 316) / 2 = 166, so a
        // sheet whose right edge is below 166 counts.
        return child.getRight() < (getExpandedOffset() - getCollapsedOffset()) / 2;
      default:
        // The midpoint between expanded and collapsed; with 764 and 1080 the sheet's left must
        // pass 922.
        return child.getLeft() > (getExpandedOffset() + getCollapsedOffset()) / 2;
    }
  }

  public boolean isFlingValid(float xvel, float yvel) {
    // ViewDragHelper reports pixels per second; the fling must be mostly horizontal and faster
    // than 500.
    return Math.abs(xvel) > Math.abs(yvel)
        && Math.abs(xvel) > 500;
  }

  public boolean shouldSettleToEdge(View child, float xvel) {
    switch (edge) {
      case 0:
        // Projects the sheet's edge by k times the velocity; only a result within 0.5 of zero
        // returns false.
        return Math.abs(xvel * behavior.k + child.getLeft()) > 0.5F;
      default:
        return Math.abs(xvel * behavior.k + child.getRight()) > 0.5F;
    }
  }
}
