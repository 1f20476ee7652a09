/*
 * Handles TimeControlFragment's two buttons. Kind 0 adds a blank time-range row but refuses once
 * windowList holds 10 rows. Any other kind checks the form and starts a save. It reads the minutes
 * and window switches, validates the daily minutes if the first is on and every filled row if the
 * second is on, then launches a TimeControlSaver in the view lifecycle scope. Any failed check
 * shows a message through the navigator and returns without saving.
 */
package app.devicedetail;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dranetor.guardian.DeviceDetailActivity;
import com.dranetor.guardian.model.TimeWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import R.TimeControlBinding;
import app.devicecontrol.DetailNavigation;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import runtime.ArgChecks;

public final class TimeWindowClickListener implements View.OnClickListener {
    public final int kind;
    public final TimeControlFragment owner;

    public TimeWindowClickListener(TimeControlFragment timeControlFragment, int kind) {
        this.kind = kind;
        this.owner = timeControlFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        TimeControlFragment timeControlFragment = this.owner;
        switch (kind) {
            case 0: {
                int mode = TimeControlFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(timeControlFragment, "this$0");
                TimeControlBinding timeControlBinding = timeControlFragment.binding;
                Intrinsics.checkNotNull(timeControlBinding);
                // With 10 children the click only shows the limit message, which says at most 10
                // periods; with 9 it adds a tenth row.
                if (((LinearLayout) timeControlBinding.windowList).getChildCount() >= 10) {
                    DetailNavigation detailNavigation = timeControlFragment.nav;
                    if (detailNavigation != null) {
                        ((DeviceDetailActivity) detailNavigation).showMessage("最多添加 10 个时段");
                        return;
                    } else {
                        // An unset navigator ends the branch with throw null, raising a
                        // NullPointerException rather than dropping the message.
                        Intrinsics.throwUninitializedPropertyAccessException("nav");
                        throw null;
                    }
                } else {
                    timeControlFragment.addTimeRange("", "");
                    return;
                }
            }
            default: {
                int mode = TimeControlFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(timeControlFragment, "this$0");
                TimeControlBinding timeControlBinding2 = timeControlFragment.binding;
                Intrinsics.checkNotNull(timeControlBinding2);
                boolean isChecked = ((SwitchCompat) timeControlBinding2.minutesSwitch).isChecked();
                TimeControlBinding timeControlBinding3 = timeControlFragment.binding;
                Intrinsics.checkNotNull(timeControlBinding3);
                boolean isChecked2 = ((SwitchCompat) timeControlBinding3.switchTimeWindows).isChecked();
                // windows starts as an empty list and is replaced only when the window switch is on and
                // every filled row passes validation.
                List windows = CollectionsKt.emptyList();
                // With both switches off a save still runs, with enabled false, zero minutes and
                // the starting windows value, so turning everything off still sends a save.
                if (!isChecked && !isChecked2) {
                    LifecycleOwner viewLifecycleOwner = timeControlFragment.getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                    ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), null,
                            new TimeControlSaver(timeControlFragment, false, 0, windows), 3);
                } else {
                    // Stays 0 when the minutes switch is off, and the saver receives that 0.
                    int dailyMinutes = 0;
                    if (isChecked) {
                        TimeControlBinding timeControlBinding4 = timeControlFragment.binding;
                        Intrinsics.checkNotNull(timeControlBinding4);
                        Integer minutes = StringsKt.toIntOrNull(((EditText) timeControlBinding4.etDailyMinutes).getText().toString());
                        // Accepts 1 to 1440 inclusive, the minutes in a day; e.g. 90 passes, while
                        // 0, 1441 or text that gives null show the range message and stop the
                        // save.
                        if (minutes == null || minutes.intValue() <= 0 || minutes.intValue() > 1440) {
                            DetailNavigation detailNavigation3 = timeControlFragment.nav;
                            if (detailNavigation3 != null) {
                                ((DeviceDetailActivity) detailNavigation3).showMessage("请输入每日可用分钟数（1-1440）");
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("nav");
                                throw null;
                            }
                        } else {
                            dailyMinutes = minutes.intValue();
                        }
                    }
                    if (isChecked2) {
                        // Checks shape only: one or two digits, a colon, then two digits, so 8:00
                        // and 08:30 match while 8:0 and 0800 do not.
                        Pattern compile = Pattern.compile("^\\d{1,2}:\\d{2}$");
                        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                        ArrayList arrayList = new ArrayList();
                        TimeControlBinding timeControlBinding5 = timeControlFragment.binding;
                        Intrinsics.checkNotNull(timeControlBinding5);
                        int childCount = ((LinearLayout) timeControlBinding5.windowList).getChildCount();
                        // Each row must be a LinearLayout with start and end EditTexts at child
                        // indexes 0 and 2; index 1 is never read, and rows of any other shape are
                        // skipped without a message.
                        for (int index = 0; index < childCount; index++) {
                            TimeControlBinding timeControlBinding6 = timeControlFragment.binding;
                            Intrinsics.checkNotNull(timeControlBinding6);
                            View childAt = ((LinearLayout) timeControlBinding6.windowList).getChildAt(index);
                            ViewGroup row = childAt instanceof LinearLayout ? (LinearLayout) childAt : null;
                            if (row != null) {
                                View childAt2 = row.getChildAt(0);
                                EditText startText = childAt2 instanceof EditText ? (EditText) childAt2 : null;
                                if (startText != null) {
                                    View childAt3 = row.getChildAt(2);
                                    EditText endText = childAt3 instanceof EditText ? (EditText) childAt3 : null;
                                    if (endText != null) {
                                        String start = StringsKt.trim(startText.getText().toString()).toString();
                                        String end = StringsKt.trim(endText.getText().toString()).toString();
                                        // Rows with both fields empty are skipped
                                        if (start.length() != 0 || end.length() != 0) {
                                            // A row with only one side filled reaches this check
                                            // with an empty string, fails it and blocks the save.
                                            if (compile.matcher(start).matches() && compile.matcher(end).matches()) {
                                                arrayList.add(new TimeWindow(start, end));
                                            } else {
                                                // One bad row stops the whole save, and rows
                                                // collected before it are discarded.
                                                DetailNavigation detailNavigation5 = timeControlFragment.nav;
                                                if (detailNavigation5 != null) {
                                                    ((DeviceDetailActivity) detailNavigation5).showMessage("时段格式不正确，请输入如 08:00");
                                                    return;
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("nav");
                                                    throw null;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        windows = arrayList;
                        // Also reached when every row was blank, since blank rows add nothing; the
                        // message asks for at least one allowed period.
                        if (windows.isEmpty()) {
                            DetailNavigation detailNavigation6 = timeControlFragment.nav;
                            if (detailNavigation6 != null) {
                                ((DeviceDetailActivity) detailNavigation6).showMessage("请至少添加一个允许时段");
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("nav");
                                throw null;
                            }
                        }
                    }
                    // The saver receives enabled true, dailyMinutes, and either the validated rows
                    // or the starting windows value. The view lifecycle scope ties the save to the
                    // fragment's view, so it is cancelled if that view is destroyed first.
                    LifecycleOwner viewLifecycleOwner2 = timeControlFragment.getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner2, "getViewLifecycleOwner(...)");
                    ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2), null,
                            new TimeControlSaver(timeControlFragment, true, dailyMinutes, windows), 3);
                }
                return;
            }
        }
    }
}
