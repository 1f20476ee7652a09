/*
 * Switch handler for TimeControlFragment that shows or hides one settings section as the switch
 * flips. Kind 0 controls minutesSection. Any other kind controls windowSection and, when that
 * section is turned on with no rows yet, adds one blank time range to it. The fragment's binding
 * is read fresh on every event and must be present whenever the switch can fire.
 */
package app.devicedetail;

import kotlin.jvm.internal.Intrinsics;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import R.TimeControlBinding;

public final class SectionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final TimeControlFragment owner;

    public SectionToggleListener(TimeControlFragment timeControlFragment, int kind) {
        this.kind = kind;
        this.owner = timeControlFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int kind = this.kind;
        TimeControlFragment timeControlFragment = this.owner;
        // 0 is View.VISIBLE; an unchecked switch replaces it with 8, View.GONE, so a hidden
        // section takes no layout space.
        int visibility = 0;
        switch (kind) {
            case 0:
                int mode = TimeControlFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(timeControlFragment, "this$0");
                TimeControlBinding timeControlBinding = timeControlFragment.binding;
                Intrinsics.checkNotNull(timeControlBinding);
                LinearLayout minutesContainer = (LinearLayout) timeControlBinding.minutesSection;
                if (!isChecked) {
                    visibility = 8;
                }
                minutesContainer.setVisibility(visibility);
                return;
            default:
                int defaultMode = TimeControlFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(timeControlFragment, "this$0");
                TimeControlBinding timeControlBinding2 = timeControlFragment.binding;
                Intrinsics.checkNotNull(timeControlBinding2);
                LinearLayout windowsContainer = (LinearLayout) timeControlBinding2.windowSection;
                if (!isChecked) {
                    visibility = 8;
                }
                windowsContainer.setVisibility(visibility);
                if (isChecked) {
                    TimeControlBinding timeControlBinding3 = timeControlFragment.binding;
                    Intrinsics.checkNotNull(timeControlBinding3);
                    // A blank row is added only when windowList is empty, so existing rows survive
                    // repeated toggles, e.g. turning the switch off and on with two rows leaves
                    // two rows, not three.
                    if (((LinearLayout) timeControlBinding3.windowList).getChildCount() == 0) {
                        timeControlFragment.addTimeRange("", "");
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
