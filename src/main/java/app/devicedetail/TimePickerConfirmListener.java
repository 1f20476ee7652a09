/*
 * When the user confirms, reads the hour and minute held by a MaterialTimePicker and passes them,
 * with the stored flag, to AppRuleDialog.setTimeText.
 */
package app.devicedetail;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

import kotlin.jvm.internal.Intrinsics;

public final class TimePickerConfirmListener implements View.OnClickListener {
    public final boolean flag;
    public final Object picker;
    public final View.OnCreateContextMenuListener owner;

    public TimePickerConfirmListener(View.OnCreateContextMenuListener owner, boolean flag, MaterialTimePicker picker) {
        this.owner = owner;
        this.flag = flag;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        AppRuleDialog appRuleDialog = (AppRuleDialog) this.owner;
        MaterialTimePicker timePicker = (MaterialTimePicker) this.picker;
        Intrinsics.checkNotNullParameter(appRuleDialog, "this$0");
        Intrinsics.checkNotNullParameter(timePicker, "$picker");
        // The hour is reduced mod 24, so a stored 24 becomes 0 while 0 to 23 pass through
        // unchanged.
        appRuleDialog.setTimeText(timePicker.getHour() % 24, timePicker.getMinute(), flag);
    }
}
