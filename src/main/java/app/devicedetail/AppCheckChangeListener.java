/*
 * Keeps one app row of the picker in step with its checkbox. It adds or removes the app's package
 * in the dialog's shared selectedPackages set, updates the count on the confirm button, and
 * changes the row's background, text colour and weight. The confirm button later reads the same
 * set to build the selected list.
 */
package app.devicedetail;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dranetor.guardian.model.AppInfo;

import runtime.ArgChecks;

import java.util.Set;

public final class AppCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AppInfo app;
    public final AppPickerDialog dialog;
    public final LinearLayout row;
    public final TextView nameView;
    public final Context context;

    public AppCheckChangeListener(AppInfo app, AppPickerDialog dialog, LinearLayout linearLayout, TextView textView, Context ctx) {
        this.app = app;
        this.dialog = dialog;
        this.row = linearLayout;
        this.nameView = textView;
        this.context = ctx;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        AppInfo app = this.app;
        ArgChecks.checkNotNullParameter(app, "$app");
        AppPickerDialog picker = this.dialog;
        ArgChecks.checkNotNullParameter(picker, "this$0");
        LinearLayout row = this.row;
        ArgChecks.checkNotNullParameter(row, "$row");
        TextView textView = this.nameView;
        ArgChecks.checkNotNullParameter(textView, "$tvName");
        Context ctx = this.context;
        ArgChecks.checkNotNullParameter(ctx, "$ctx");
        Set<String> set = picker.selectedPackages;
        String str = app.getPackageName();
        // An app with a null package name is never recorded, but its row is still restyled below.
        // Adding a package twice, or removing one that is absent, leaves the set unchanged.
        if (checked) {
            if (str != null) {
                set.add(str);
            }
        } else if (str != null) {
            set.remove(str);
        }
        TextView confirmButton = picker.confirmButton;
        // The button may be null, in which case only the set and the row change.
        if (confirmButton != null) {
            confirmButton.setText("确认（已选 " + set.size() + " 个）");
        }
        boolean isSelected = checked;
        row.setBackgroundResource(isSelected ? 2131165306 : 2131165305);
        textView.setTextColor(ContextCompat.getColor(ctx, isSelected ? 2131034992 : 2131034977));
        Typeface typeface = textView.getTypeface();
        // Style 1 is bold and style 0 is normal, so a checked row gets bold text.
        int i = 1;
        if (!isSelected) {
            i = 0;
        }
        // Derive the typeface for the target style so an earlier bold state does not stick.
        textView.setTypeface(Typeface.create(typeface, i), i);
    }
}
