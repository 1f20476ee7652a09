/*
 * Handles the app picker's two buttons. Action 0 dismisses without reporting anything, and any
 * other action reports the selection and then dismisses.
 */
package app.devicedetail;

import android.view.View;

import com.dranetor.guardian.model.AppInfo;

import collections.CollectionUtils;
import runtime.ArgChecks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AppSelectClickListener implements View.OnClickListener {
    public final int action;
    public final AppPickerDialog dialog;

    public AppSelectClickListener(AppPickerDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                AppPickerDialog picker = this.dialog;
                ArgChecks.checkNotNullParameter(picker, "this$0");
                picker.dismiss();
                return;
            }
            default: {
                AppPickerDialog picker = this.dialog;
                ArgChecks.checkNotNullParameter(picker, "this$0");
                // The result is rebuilt from allApps in their own order, keeping each app whose
                // package is in selectedPackages. Packages in the set with no matching app are
                // dropped, and an empty selection yields an empty list.
                Iterable<AppInfo> iterable = picker.allApps;
                Collection selected = new ArrayList();
                for (Object element : iterable) {
                    if (CollectionUtils.contains(picker.selectedPackages, ((AppInfo) element).getPackageName())) {
                        selected.add(element);
                    }
                }
                // The callback runs before dismiss, while the dialog still holds its state.
                picker.onConfirm.invoke((List) selected);
                picker.dismiss();
                return;
            }
        }
    }
}
