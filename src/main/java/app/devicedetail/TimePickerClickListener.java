/*
 * Opens a time picker that starts from an "H:M" string and carries the given title. The picker
 * gets a listener that combines the ActionHandler built around the EditText with the picker
 * itself. Nothing is written to the EditText in this method.
 */
package app.devicedetail;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;

import app.devicecontrol.ActionHandler;
import app.guardian.home.ClickListener;

import collections.CollectionUtils;
import runtime.ArgChecks;
import runtime.CoroutineDelay;
import text.StringNumbers;
import text.StringUtils;

import java.util.List;

public final class TimePickerClickListener implements View.OnClickListener {
    public final TimeControlFragment fragment;
    public final String title;
    public final String initialTime;
    public final EditText timeInput;

    public TimePickerClickListener(TimeControlFragment fragment, String title, String initialTime, EditText timeInput) {
        this.fragment = fragment;
        this.title = title;
        this.initialTime = initialTime;
        this.timeInput = timeInput;
    }

    @Override
    public final void onClick(View view) {
        TimeControlFragment tc = this.fragment;
        ArgChecks.checkNotNullParameter(tc, "this$0");
        String title = this.title;
        ArgChecks.checkNotNullParameter(title, "$title");
        String initial = this.initialTime;
        ArgChecks.checkNotNullParameter(initial, "$initial");
        EditText input = this.timeInput;
        ArgChecks.checkNotNullParameter(input, "$this_apply");
        ActionHandler saveAction = new ActionHandler(7, input);
        // Splitting "7:30" yields 7 and 30. A missing or non-numeric hour falls back to 8 and a
        // missing or non-numeric minute falls back to 0, so "abc" opens at 8:00.
        List parts = StringUtils.split(initial, new String[]{":"});
        String hRaw = (String) CollectionUtils.getOrNull(0, parts);
        Integer hParsed = hRaw != null ? StringNumbers.toIntOrNull(hRaw) : null;
        int h = hParsed != null ? hParsed.intValue() : 8;
        String mRaw = (String) CollectionUtils.getOrNull(1, parts);
        Integer mParsed = mRaw != null ? StringNumbers.toIntOrNull(mRaw) : null;
        MaterialTimePicker.Builder builder = new MaterialTimePicker.Builder();
        builder.setTimeFormat(TimeFormat.CLOCK_24H);
        builder.setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD);
        // Out-of-range values are clamped, not rejected, so "25:75" opens at 23:59.
        int hr = CoroutineDelay.coerceIn(h, 0, 23);
        // setHour also sets the period: AM for hours 0 to 11 and PM for hours 12 to 23, taken from
        // the hour after clamping.
        builder.setHour(hr);
        int mn = CoroutineDelay.coerceIn(mParsed != null ? mParsed.intValue() : 0, 0, 59);
        builder.setMinute(mn);
        builder.setTitleText(title);
        MaterialTimePicker picker = builder.build();
        // The listener is registered before show, and the picker is shown with the tag
        // "timePicker" under the fragment's child fragment manager.
        picker.addOnPositiveButtonClickListener(new ClickListener(16, saveAction, picker));
        picker.show(tc.getChildFragmentManager(), "timePicker");
    }
}
