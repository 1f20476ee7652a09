/*
 * Reacts to the switches of ContentControlFragment, one listener per switch chosen by mode. Modes
 * 0, 1 and the default start a save in the fragment's view lifecycle scope; mode 2 only shows or
 * hides the app limit card and may add a blank row. Every mode does nothing while owner.isApplying
 * is true, so switch changes made during that time are not saved.
 */
package app.devicedetail;

import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import databinding.ContentControlBinding;

import support.ArgChecks;

// Switch listener of the content control screen; mode selects which switch it serves.
public final class ScheduleSwitchListener implements CompoundButton.OnCheckedChangeListener {

  public final int mode; public final ContentControlFragment owner;
  public ScheduleSwitchListener(ContentControlFragment owner, int mode) { this.owner = owner; this.mode = mode; }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    switch (mode) {

      case 0: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        if (owner.isApplying) {
          return;
        }
        ContentControlBinding binding = owner.binding;
        ArgChecks.checkNotNull(binding);
        // Mode 0 puts the changed value first and the QQ switch's value second. Mode 1 puts the
        // WeChat switch's value first and the changed value second, so each save carries both
        // switch values in one order.
        boolean isChecked1 = binding.qqSwitch.isChecked();
        boolean isChecked2 = isChecked;
        // The save is bound to the fragment's current view through its view lifecycle scope.
        LifecycleOwner lifecycleOwner = owner.getViewLifecycleOwner();
        ArgChecks.checkNotNullExpressionValue(lifecycleOwner, "getViewLifecycleOwner(...)");
        ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), null, new SaveFlagsContinuation(owner, isChecked2, isChecked1), 3);
        return;
      }

      case 1: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        if (owner.isApplying) {
          return;
        }
        ContentControlBinding binding2 = owner.binding;
        ArgChecks.checkNotNull(binding2);
        boolean isChecked3 = binding2.weChatSwitch.isChecked();
        boolean isChecked4 = isChecked;
        LifecycleOwner lifecycleOwner2 = owner.getViewLifecycleOwner();
        ArgChecks.checkNotNullExpressionValue(lifecycleOwner2, "getViewLifecycleOwner(...)");
        ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner2), null, new SaveFlagsContinuation(owner, isChecked3, isChecked4), 3);
        return;
      }

      case 2: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        if (owner.isApplying) {
          return;
        }
        ContentControlBinding binding3 = owner.binding;
        ArgChecks.checkNotNull(binding3);
        // 8 and 0 are View.GONE and View.VISIBLE: the card shows exactly when the switch is on.
        byte visibility = 8;
        if (isChecked) {
          visibility = 0;
        }
        binding3.appLimitCard.setVisibility(visibility);
        if (isChecked) {
          ContentControlBinding binding4 = owner.binding;
          ArgChecks.checkNotNull(binding4);
          int childCount = binding4.timeListContainer.getChildCount();
          // Turning the limit on with no rows adds one blank row so there is a field to fill;
          // existing rows are kept, and turning it off removes none.
          if (childCount == 0) {
            String emptyString = "";
            owner.addTimeRow(emptyString, emptyString);
            return;
          }
          return;
        }
        return;
      }

      default: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        if (owner.isApplying) {
          return;
        }
        // Only the new switch value is passed; the other two arguments are null.
        Boolean allowSomeTime = isChecked;
        LifecycleOwner lifecycleOwner3 = owner.getViewLifecycleOwner();
        ArgChecks.checkNotNullExpressionValue(lifecycleOwner3, "getViewLifecycleOwner(...)");
        ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner3), null, new SaveBlockFlagsContinuation(owner, null, allowSomeTime), 3);
        return;
      }
    }
  }
}
