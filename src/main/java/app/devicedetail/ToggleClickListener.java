/*
 * Routes the phone list screen's buttons to PhoneListFragment: modes 0 and 1 call showTab with
 * true or false, and mode 2 and the default call savePhoneNumber with true or false.
 */
package app.devicedetail;

import android.view.View;

import support.ArgChecks;

// Click listener of the phone list screen; mode selects which button it serves.
public final class ToggleClickListener implements View.OnClickListener {

  public final int mode; public final PhoneListFragment owner;
  public ToggleClickListener(PhoneListFragment owner, int mode) { this.owner = owner; this.mode = mode; }

  @Override
  public void onClick(View view) {
    switch (mode) {

      case 0: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        owner.showTab(true);
        return;
      }

      case 1: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        owner.showTab(false);
        return;
      }

      case 2: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        owner.savePhoneNumber(true);
        return;
      }

      // Every mode above 2, not only 3, lands here and saves with false.
      default: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        owner.savePhoneNumber(false);
        return;
      }
    }
  }
}
