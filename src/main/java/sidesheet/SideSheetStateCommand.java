/*
 * Performs an accessibility action by moving the sheet to a preset state, and refuses the two
 * transient states. Without a live sheet view the state goes straight to a(state); otherwise a
 * runnable built from the behavior and the state runs now or after the pending layout.
 */
package sidesheet;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

// Accessibility action that moves the sheet into a fixed state.
public final class SideSheetStateCommand implements AccessibilityViewCommand {
  public final SideSheetBehavior behavior;
  public final int state;

  public SideSheetStateCommand(SideSheetBehavior behavior, int state) {
    this.behavior = behavior;
    this.state = state;
  }

  @Override
  public boolean perform(View view, CommandArguments arguments) {
    // 1 is the dragging state, 2 the settling state.
    if (state == 1 || state == 2) {
      // The exception is thrown before anything is changed, so the sheet is left as it was.
      throw new IllegalArgumentException(
          "STATE_"
              + (state == 1 ? "DRAGGING" : "SETTLING")
              + " should not be set externally.");
    }

    Reference viewRef = behavior.p;
    // A null reference and a cleared one both take the direct path.
    if (viewRef == null || viewRef.get() == null) {
      behavior.a(state);
    } else {
      View currentView = (View) behavior.p.get();
      Runnable startSettling = new androidx.core.content.res.a_2(behavior, state, 1);

      // Start the animation; wait until a pending layout if there is one.
      ViewParent parent = currentView.getParent();
      if (parent != null && parent.isLayoutRequested() && ViewCompat.isAttachedToWindow(currentView)) {
        // Posting queues the runnable on the view's message queue instead of running it inside
        // this call.
        currentView.post(startSettling);
      } else {
        startSettling.run();
      }
    }
    // Every path that doesn't throw reports the action as handled.
    return true;
  }
}
