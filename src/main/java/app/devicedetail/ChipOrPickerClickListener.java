/*
 * Serves two click roles chosen by kind. Kind 0 is a filter chip in AppGuardFragment: it stores
 * key as the active filter, marks only the chip whose key matches as selected, then calls
 * applyFilter. Any other kind is a time field in ContentControlFragment: it reads hour and minute
 * from the field's text and builds a picker from com.google.android.material.timepicker preset to
 * them, with key stored as its title. It then attaches a ClickListener holding the same EditText
 * and picker, and shows the picker.
 */
package app.devicedetail;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import app.guardian.home.ClickListener;

public final class ChipOrPickerClickListener implements View.OnClickListener {
    public final String key;
    public final Object data;
    public final int kind;
    public final Object owner;

    public ChipOrPickerClickListener(int kind, String key, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        String key = this.key;
        Object data = this.data;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                AppGuardFragment appGuardFragment = (AppGuardFragment) owner;
                List<kotlin.Pair> chips = (List) data;
                int page = AppGuardFragment.DEFAULT_PAGE;
                Intrinsics.checkNotNullParameter(appGuardFragment, "this$0");
                Intrinsics.checkNotNullParameter(key, "$key");
                Intrinsics.checkNotNullParameter(chips, "$chips");
                appGuardFragment.actionFilter = key;
                for (kotlin.Pair chip : chips) {
                    TextView textView = (TextView) chip.getFirst();
                    String chipKey = (String) chip.getSecond();
                    // Each pair holds a TextView in first and its key in second; comparing every chip also
                    // clears the previous selection, e.g. with keys x and y, clicking y selects y
                    // and deselects x.
                    textView.setSelected(Intrinsics.areEqual(chipKey, key));
                }
                // Runs only after actionFilter and every chip's selected state have been updated.
                appGuardFragment.applyFilter();
                return;
            default:
                EditText editText = (EditText) owner;
                ContentControlFragment contentControlFragment = (ContentControlFragment) data;
                int initialPage = ContentControlFragment.INITIAL_PAGE;
                Intrinsics.checkNotNullParameter(editText, "$this_apply");
                Intrinsics.checkNotNullParameter(key, "$title");
                Intrinsics.checkNotNullParameter(contentControlFragment, "this$0");
                // When a piece is absent or not a number, the hour falls back to 8 and the minute
                // to 0.
                List split = StringsKt.split(editText.getText().toString(), new String[]{":"}, false, 0);
                String hourText = (String) CollectionsKt.getOrNull(split, 0);
                Integer hour = hourText != null ? StringsKt.toIntOrNull(hourText) : null;
                int intValue = hour != null ? hour : 8;
                String minuteText = (String) CollectionsKt.getOrNull(split, 1);
                Integer minute = minuteText != null ? StringsKt.toIntOrNull(minuteText) : null;
                int intValue2 = minute != null ? minute : 0;
                com.google.android.material.timepicker.MaterialTimePicker.Builder builder = new com.google.android.material.timepicker.MaterialTimePicker.Builder();
                builder.setTimeFormat(com.google.android.material.timepicker.TimeFormat.CLOCK_24H);
                builder.setInputMode(com.google.android.material.timepicker.MaterialTimePicker.INPUT_MODE_KEYBOARD);
                // The hour is clamped to 0..23, and the minute below to 0..59, before either reaches
                // the picker.
                int coercedHour = RangesKt.coerceIn(intValue, 0, 23);
                // setHour also sets the period, AM below 12 and PM from 12 on.
                builder.setHour(coercedHour);
                int coercedMinute = RangesKt.coerceIn(intValue2, 0, 59);
                builder.setMinute(coercedMinute);
                // key is the picker's title here, while the chip branch uses it as a filter key.
                builder.setTitleText(key);
                final com.google.android.material.timepicker.MaterialTimePicker build = builder.build();
                ClickListener clickListener = new ClickListener(9, editText, build);
                build.addOnPositiveButtonClickListener(clickListener);
                // Shown through the fragment's child FragmentManager under the tag miniTimePicker.
                build.show(contentControlFragment.getChildFragmentManager(), "miniTimePicker");
                return;
        }
    }
}
