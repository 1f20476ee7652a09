/*
 * Confirm handler for a platform TimePicker shown inside a Dialog: it copies the selected hour and
 * minute into AppRuleDialog.setTimeText with the stored flag, then closes the dialog.
 */
package app.devicedetail;

import android.app.Dialog;
import android.view.View;
import android.widget.TimePicker;

public final class TimePickerDialogConfirmListener implements View.OnClickListener {
    public final boolean flag;
    /**
     * Dialog implements View.OnCreateContextMenuListener, so this field can hold the Dialog passed
     * to the constructor; onClick casts it back to Dialog.
     */
    public final View.OnCreateContextMenuListener dialog;
    public final Object owner;
    public final Object picker;

    public TimePickerDialogConfirmListener(Object owner, boolean flag, TimePicker picker, Dialog dialog) {
        this.owner = owner;
        this.flag = flag;
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AppRuleDialog appRuleDialog = (AppRuleDialog) this.owner;
        TimePicker timePicker = (TimePicker) this.picker;
        Dialog dialog = (Dialog) this.dialog;
        K0.f_2.h(appRuleDialog, "this$0");
        K0.f_2.h(timePicker, "$picker");
        K0.f_2.h(dialog, "$dialog");
        // getCurrentHour reports the hour as 0 to 23 whether the picker shows 12- or 24-hour
        // format, so unlike the Material picker path no mod 24 is applied.
        Number currentHour = timePicker.getCurrentHour();
        K0.f_2.g(currentHour, "getCurrentHour(...)");
        int intValue = currentHour.intValue();
        Number currentMinute = timePicker.getCurrentMinute();
        K0.f_2.g(currentMinute, "getCurrentMinute(...)");
        appRuleDialog.setTimeText(intValue, currentMinute.intValue(), flag);
        // Dismissed only after setTimeText returns, so the dialog closes once the time has been
        // applied.
        dialog.dismiss();
    }
}
