/*
 * Adapts ViewDragHelper callbacks to the sheet view held by the behavior, using the
 * SideSheetOffsets in behavior.a for every edge-specific position. Capture accepts only the
 * behavior's current sheet view. While it moves, a second view's margin follows it, and clamping
 * keeps it between the edge's two limits with no vertical movement. On release a chain of velocity
 * and position checks picks state 3 or 5 and hands it to c together with the sheet view.
 */
package sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

// Drag handling for a side sheet: clamps the sheet horizontally and settles it on release.
public final class SideSheetDragCallback extends ViewDragHelper.Callback {
  public final SideSheetBehavior behavior;

  public SideSheetDragCallback(SideSheetBehavior behavior) {
    this.behavior = behavior;
  }

  @Override
  public boolean tryCaptureView(View child, int pointerId) {
    // State 1 means the sheet is already being dragged.
    if (behavior.h == 1) {
      return false;
    }

    Reference viewRef = behavior.p;
    // Only the view held in p can be captured; a null or cleared reference refuses every view.
    return viewRef != null && viewRef.get() == child;
  }

  @Override
  public void onViewDragStateChanged(int state) {
    if (state == ViewDragHelper.STATE_DRAGGING) {
      // State 1 is set only when the helper starts dragging and g is true; other helper states
      // leave the behavior's state alone.
      if (behavior.g) {
        behavior.a(1);
      }
    }
  }

  @Override
  public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
    Reference siblingRef = behavior.q;
    // q may be null or cleared, and then no margin is touched.
    View view = siblingRef != null ? (View) siblingRef.get() : null;

    if (view != null) {
      ViewGroup.MarginLayoutParams marginParams =
          (ViewGroup.MarginLayoutParams) view.getLayoutParams();
      if (marginParams != null) {
        SideSheetOffsets offsets = behavior.a;
        int changedLeft = changedView.getLeft();
        int changedRight = changedView.getRight();
        switch (offsets.edge) {
          case 0:
            if (changedLeft <= offsets.behavior.m) {
              // On edge 0 the other view's left margin tracks the sheet's right edge while the
              // sheet's left is at or below m.
              marginParams.leftMargin = changedRight;
            }
            break;
          default: {
            int collapsedOffset = offsets.behavior.m;
            if (changedLeft <= collapsedOffset) {
              // Example: m=1080 and a sheet left of 900 give a right margin of 180, so the other
              // view ends where the sheet begins.
              marginParams.rightMargin = collapsedOffset - changedLeft;
            }
            break;
          }
        }
        // Setting the params again makes the view pick up the changed margin.
        view.setLayoutParams(marginParams);
      }
    }
    Set callbacks = behavior.u;
    if (!callbacks.isEmpty()) {
      behavior.a.getProgress(left);
      Iterator iterator = callbacks.iterator();
      if (iterator.hasNext()) {
        com.kwad.components.ad.h.a.a.c.f(iterator.next());
        throw null;
      }
    }
  }

  @Override
  public void onViewReleased(View releasedChild, float xvel, float yvel) {
    int targetState;
    // The checks run in this order and the first match wins, so a velocity accepted here gives
    // state 3 wherever the sheet sits.
    if (behavior.a.shouldHideByVelocity(xvel)) {
      targetState = 3;
    } else if (behavior.a.shouldSettleToEdge(releasedChild, xvel)) {
      // Inside this branch a valid fling or a position past the midpoint gives state 5; otherwise
      // 3.
      if (behavior.a.isFlingValid(xvel, yvel) || behavior.a.shouldHideByPosition(releasedChild)) {
        targetState = 5;
      } else {
        targetState = 3;
      }
    } else if (xvel == 0.f || !(Math.abs(xvel) > Math.abs(yvel))) {
      int currentLeft = releasedChild.getLeft();
      int distToExpand = Math.abs(currentLeft - behavior.a.getExpandedOffset());
      int distToCollapse = Math.abs(currentLeft - behavior.a.getCollapsedOffset());
      // Ties go to 5. Example, edge 0 with expanded 16 and collapsed -316: a left of 0 is 16 from
      // expanded and 316 from collapsed, so state 3.
      targetState = (distToExpand < distToCollapse) ? 3 : 5;
    } else {
      // A clearly horizontal velocity that matched none of the checks above ends in state 5.
      targetState = 5;
    }

    behavior.c(releasedChild, targetState, true);
  }

  @Override
  public int clampViewPositionHorizontal(View child, int left, int dx) {
    SideSheetOffsets offsets = behavior.a;
    int min;
    switch (offsets.edge) {
      case 0:
        min = -offsets.behavior.l;
        break;
      default:
        min = offsets.getExpandedOffset();
        break;
    }
    SideSheetOffsets maxOffsets = behavior.a;
    int max;
    switch (maxOffsets.edge) {
      case 0:
        max = maxOffsets.behavior.o;
        break;
      default:
        max = maxOffsets.behavior.m;
        break;
    }
    // Example, right edge with expanded 764 and m 1080: a requested left of 700 comes back as 764.
    return MathUtils.clamp(left, min, max);
  }

  @Override
  public int clampViewPositionVertical(View child, int top, int dy) {
    // Returning the current top stops all vertical movement.
    return child.getTop();
  }

  @Override
  public int getViewHorizontalDragRange(View view) {
    // A positive range lets ViewDragHelper treat horizontal motion on the sheet as a drag.
    return behavior.l + behavior.o;
  }
}
