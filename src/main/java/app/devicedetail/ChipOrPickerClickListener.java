/*
 * Serves two click roles chosen by kind. Kind 0 is a filter chip in AppGuardFragment: it stores
 * key as the active filter, marks only the chip whose key matches as selected, then calls
 * applyFilter. Any other kind is a time field in ContentControlFragment: it reads hour and minute
 * from the field's text and builds a picker from com.google.android.material.timepicker preset to
 * them, with key stored as its title. It then attaches a ClickListener holding the same EditText
 * and picker, and shows the picker.
 */
package app.devicedetail;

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
                List<E0.d_2> chips = (List) data;
                int page = AppGuardFragment.DEFAULT_PAGE;
                K0.f_2.h(appGuardFragment, "this$0");
                K0.f_2.h(key, "$key");
                K0.f_2.h(chips, "$chips");
                appGuardFragment.actionFilter = key;
                for (E0.d_2 chip : chips) {
                    TextView textView = (TextView) chip.a;
                    String chipKey = (String) chip.b;
                    // Each pair holds a TextView in a and its key in b; comparing every chip also
                    // clears the previous selection, e.g. with keys x and y, clicking y selects y
                    // and deselects x.
                    textView.setSelected(K0.f_2.b(chipKey, key));
                }
                // Runs only after actionFilter and every chip's selected state have been updated.
                appGuardFragment.applyFilter();
                return;
            default:
                EditText editText = (EditText) owner;
                ContentControlFragment contentControlFragment = (ContentControlFragment) data;
                int initialPage = ContentControlFragment.INITIAL_PAGE;
                K0.f_2.h(editText, "$this_apply");
                K0.f_2.h(key, "$title");
                K0.f_2.h(contentControlFragment, "this$0");
                // When a piece is absent or C yields null, the hour falls back to 8 and the minute
                // to 0.
                List split = W0.l_2.a0(editText.getText().toString(), new String[]{":"});
                String hourText = (String) F0.p_2.Z(0, split);
                Integer hour = hourText != null ? W0.j_2.C(hourText) : null;
                int intValue = hour != null ? hour : 8;
                String minuteText = (String) F0.p_2.Z(1, split);
                Integer minute = minuteText != null ? W0.j_2.C(minuteText) : null;
                int intValue2 = minute != null ? minute : 0;
                com.google.android.material.timepicker.j_2 builder = new com.google.android.material.timepicker.j_2();
                builder.b();
                builder.f = 1;
                com.google.android.material.timepicker.n_2 timeModel = (com.google.android.material.timepicker.n_2) builder.e;
                // The hour is passed through K0.g_2.g with bounds 0 and 23, and the minute below
                // with 0 and 59, before either reaches the time model.
                int coercedHour = K0.g_2.g(intValue, 0, 23);
                timeModel.getClass();
                // g is 0 for hours below 12 and 1 from 12 on, e.g. 14 gives 1 and 9 gives 0; it is
                // set with d so the two agree.
                timeModel.g = coercedHour < 12 ? 0 : 1;
                timeModel.d = coercedHour;
                int coercedMinute = K0.g_2.g(intValue2, 0, 59);
                ((com.google.android.material.timepicker.n_2) builder.e).d(coercedMinute);
                // key is stored in builder.g here, while the chip branch uses the same field as a
                // filter key.
                builder.g = key;
                final com.google.android.material.timepicker.k_2 build = builder.a();
                ClickListener clickListener = new ClickListener(9, editText, build);
                build.a.add(clickListener);
                // Shown through the fragment's child FragmentManager under the tag miniTimePicker.
                build.show(contentControlFragment.getChildFragmentManager(), "miniTimePicker");
                return;
        }
    }
}
