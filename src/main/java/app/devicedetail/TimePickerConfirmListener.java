/*
 * When the user confirms, reads the hour and minute held by a
 * com.google.android.material.timepicker.k_2 picker and passes them, with the stored flag, to
 * AppRuleDialog.setTimeText.
 */
package app.devicedetail;

import android.view.View;

public final class TimePickerConfirmListener implements View.OnClickListener {
    public final boolean flag;
    public final Object picker;
    public final View.OnCreateContextMenuListener owner;

    public TimePickerConfirmListener(View.OnCreateContextMenuListener owner, boolean flag, com.google.android.material.timepicker.k_2 picker) {
        this.owner = owner;
        this.flag = flag;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        AppRuleDialog appRuleDialog = (AppRuleDialog) this.owner;
        com.google.android.material.timepicker.k_2 timePicker = (com.google.android.material.timepicker.k_2) this.picker;
        K0.f_2.h(appRuleDialog, "this$0");
        K0.f_2.h(timePicker, "$picker");
        com.google.android.material.timepicker.n_2 time = timePicker.u;
        // The hour is reduced mod 24, so a stored 24 becomes 0 while 0 to 23 pass through
        // unchanged.
        appRuleDialog.setTimeText(time.d % 24, time.e, flag);
    }
}
