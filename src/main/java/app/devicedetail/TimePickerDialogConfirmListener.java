/*
 * Confirm handler for a platform TimePicker shown inside a Dialog: it copies the selected hour and
 * minute into AppRuleDialog.setTimeText with the stored flag, then closes the dialog.
 */
package app.devicedetail;

import android.app.Dialog;
import android.view.View;
import android.widget.TimePicker;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(appRuleDialog, "this$0");
        Intrinsics.checkNotNullParameter(timePicker, "$picker");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // getCurrentHour reports the hour as 0 to 23 whether the picker shows 12- or 24-hour
        // format, so unlike the Material picker path no mod 24 is applied.
        Number currentHour = timePicker.getCurrentHour();
        Intrinsics.checkNotNullExpressionValue(currentHour, "getCurrentHour(...)");
        int intValue = currentHour.intValue();
        Number currentMinute = timePicker.getCurrentMinute();
        Intrinsics.checkNotNullExpressionValue(currentMinute, "getCurrentMinute(...)");
        appRuleDialog.setTimeText(intValue, currentMinute.intValue(), flag);
        // Dismissed only after setTimeText returns, so the dialog closes once the time has been
        // applied.
        dialog.dismiss();
    }
}
