/*
 * View binding of the time-control page, written by hand in the package the listeners import: the
 * daily-minutes switch, section and input, and the time-window switch, section and row list.
 */
package R;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

public final class TimeControlBinding implements ViewBinding {
    private final ScrollView rootView;
    public final SwitchCompat minutesSwitch;
    public final LinearLayout minutesSection;
    public final EditText etDailyMinutes;
    public final SwitchCompat switchTimeWindows;
    public final LinearLayout windowSection;
    public final LinearLayout windowList;

    public TimeControlBinding(ScrollView rootView, SwitchCompat minutesSwitch, LinearLayout minutesSection,
            EditText etDailyMinutes, SwitchCompat switchTimeWindows, LinearLayout windowSection, LinearLayout windowList) {
        this.rootView = rootView;
        this.minutesSwitch = minutesSwitch;
        this.minutesSection = minutesSection;
        this.etDailyMinutes = etDailyMinutes;
        this.switchTimeWindows = switchTimeWindows;
        this.windowSection = windowSection;
        this.windowList = windowList;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
