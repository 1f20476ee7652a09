/*
 * Handles the buttons of ContentControlFragment, one listener per button chosen by mode. Mode 0
 * adds a blank time row, mode 1 checks every row and saves the app limit, modes 2 and 3 start
 * TemporaryBonusContinuation with 10 or 0, and mode 4 and the default set the platform tab. Saves
 * run in the fragment's view lifecycle scope; a failed check shows a message and saves nothing.
 */
package app.devicedetail;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import app.devicecontrol.DetailNavigation;

import com.dranetor.guardian.DeviceDetailActivity;
import com.dranetor.guardian.model.TimeWindow;

import databinding.ContentControlBinding;

import strings.StringUtils;

import support.ArgChecks;

import java.util.ArrayList;
import java.util.regex.Pattern;

// Click listener of the content control screen; mode selects which button it serves.
public final class ScheduleClickListener implements View.OnClickListener {

  public final int mode; public final ContentControlFragment owner;
  public ScheduleClickListener(ContentControlFragment owner, int mode) { this.owner = owner; this.mode = mode; }

  @Override
  public void onClick(View view) {
    switch (mode) {

      case 0: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        ContentControlBinding binding = owner.binding;
        ArgChecks.checkNotNull(binding);
        int childCount = binding.timeListContainer.getChildCount();
        // Every child of timeListContainer counts as a row, so the cap is 10 children; a tap at 10
        // shows a message and adds nothing.
        if (childCount >= 10) {
          DetailNavigation nav = owner.nav;
          if (nav == null) {
            ArgChecks.throwUninitialized("nav");
            throw null;
          }
          ((DeviceDetailActivity) nav).showMessage("最多添加 10 个时段");
          return;
        }
        String emptyString = "";
        owner.addTimeRow(emptyString, emptyString);
        return;
      }

      case 1: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        ContentControlBinding binding2 = owner.binding;
        ArgChecks.checkNotNull(binding2);
        // Read once before the loop; the empty-list rule below applies only when this switch is
        // on.
        boolean allowSomeTime = binding2.appLimitSwitch.isChecked();
        // Checks shape only: one or two hour digits, a colon, two minute digits. "8:05" and
        // "08:05" pass and "8:5" fails; values are not range-checked, so "25:99" also passes.
        Pattern timePattern = Pattern.compile("^\\d{1,2}:\\d{2}$");
        ArgChecks.checkNotNullExpressionValue(timePattern, "compile(...)");
        ArrayList appLimitWindows = new ArrayList();
        ContentControlBinding binding3 = owner.binding;
        ArgChecks.checkNotNull(binding3);
        int childCount2 = binding3.timeListContainer.getChildCount();
        // Rows are read in container order, so the saved list keeps the on-screen order.
        for (int row = 0; row < childCount2; row++) {
          ContentControlBinding binding4 = owner.binding;
          ArgChecks.checkNotNull(binding4);
          View childView = binding4.timeListContainer.getChildAt(row);
          // A row counts only if it is a LinearLayout with EditTexts at child 0 and child 2;
          // anything else is skipped without a message.
          if (childView instanceof LinearLayout) {
            LinearLayout rowLayout = (LinearLayout) childView;
            View startView = rowLayout.getChildAt(0);
            if (startView instanceof EditText) {
              EditText startEdit = (EditText) startView;
              View endView = rowLayout.getChildAt(2);
              if (endView instanceof EditText) {
                EditText endEdit = (EditText) endView;
                CharSequence text = startEdit.getText();
                String startText = text.toString();
                // Both fields are trimmed before the check, so surrounding spaces don't fail the
                // pattern.
                String whiteSpaceToPeriod = StringUtils.trim(startText).toString();
                CharSequence text2 = endEdit.getText();
                String endText = text2.toString();
                String whiteSpaceToPeriod2 = StringUtils.trim(endText).toString();
                int length = whiteSpaceToPeriod.length();
                // A row with both fields empty is skipped; a row with only one field filled goes
                // on to the check and fails it.
                if (length != 0 || whiteSpaceToPeriod2.length() != 0) {
                  if (timePattern.matcher(whiteSpaceToPeriod).matches()
                      && timePattern.matcher(whiteSpaceToPeriod2).matches()) {
                    appLimitWindows.add(new TimeWindow(whiteSpaceToPeriod, whiteSpaceToPeriod2));
                    continue;
                  }
                  DetailNavigation nav2 = owner.nav;
                  if (nav2 == null) {
                    ArgChecks.throwUninitialized("nav");
                    throw null;
                  }
                  ((DeviceDetailActivity) nav2).showMessage("时段格式不正确，请选择如 08:00");
                  // A null list marks failure: the loop stops at the first bad row, and nothing is
                  // saved, not even the valid rows before it.
                  appLimitWindows = null;
                  break;
                }
              }
            }
          }
        }
        if (appLimitWindows == null) {
          return;
        }
        // Example: switch on and every row blank gives an empty list and this message; with the
        // switch off an empty list is saved.
        if (allowSomeTime && appLimitWindows.isEmpty()) {
          DetailNavigation nav3 = owner.nav;
          if (nav3 == null) {
            ArgChecks.throwUninitialized("nav");
            throw null;
          }
          ((DeviceDetailActivity) nav3).showMessage("请至少添加一个完整时段（起止时间）");
          return;
        }
        LifecycleOwner lifecycleOwner = owner.getViewLifecycleOwner();
        ArgChecks.checkNotNullExpressionValue(lifecycleOwner, "getViewLifecycleOwner(...)");
        ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), null, new SaveAppLimitContinuation(owner, allowSomeTime, appLimitWindows), 3);
        return;
      }

      case 2: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        LifecycleOwner lifecycleOwner2 = owner.getViewLifecycleOwner();
        ArgChecks.checkNotNullExpressionValue(lifecycleOwner2, "getViewLifecycleOwner(...)");
        // Modes 2 and 3 differ only in this number.
        ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner2), null, c -> TemporaryBonusContinuationKt.temporaryBonusContinuation(owner, 10, c), 3);
        return;
      }

      case 3: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        LifecycleOwner lifecycleOwner3 = owner.getViewLifecycleOwner();
        ArgChecks.checkNotNullExpressionValue(lifecycleOwner3, "getViewLifecycleOwner(...)");
        ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner3), null, c -> TemporaryBonusContinuationKt.temporaryBonusContinuation(owner, 0, c), 3);
        return;
      }

      case 4: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        String isWeChat = "wx";
        // The two fixed strings never match, so this mode always sets "wx".
        if (ArgChecks.areEqual(isWeChat, "qq")) {
          isWeChat = "qq";
        }
        owner.platform = isWeChat;
        // platform is set before updatePlatformTabs so the tabs are drawn from the new value.
        owner.updatePlatformTabs();
        return;
      }

      default: {
        ArgChecks.checkNotNullParameter(owner, "this$0");
        String isQq = "qq";
        // Here the comparison is always true, so this mode always sets "qq".
        if (ArgChecks.areEqual(isQq, "qq")) {
          isQq = "qq";
        } else {
          isQq = "wx";
        }
        owner.platform = isQq;
        owner.updatePlatformTabs();
        return;
      }
    }
  }
}
