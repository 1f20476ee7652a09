/*
 * Dispatches the buttons of the lock-settings screen by action code. Code 0 opens an app picker
 * titled for lock-screen apps, and code 1 either sends a screen lock or starts the unlock flow.
 * Code 2 calls refreshTimeControl(true), and every other code calls refreshTimeControl(false). The
 * lock path reads the duration field and the selected packages and asks SocketManager to send the
 * command for the current child. Only on success does it mark the fragment locked and update the
 * lock button.
 */
package app.devicedetail;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import app.devicecontrol.DetailNavigation;

import api.SocketManager;

import com.dranetor.guardian.DeviceDetailActivity;

import collections.CollectionUtils;
import databinding.LockScreenFormBinding;
import runtime.ArgChecks;
import strings.StringConcat;
import text.StringNumbers;

import java.util.ArrayList;

public final class LockScreenClickListener implements View.OnClickListener {
    public final int action;
    public final DeviceSettingsFragment fragment;

    public LockScreenClickListener(DeviceSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        DeviceSettingsFragment owner = this.fragment;
        switch (action) {
            case 0: {
                ArgChecks.checkNotNullParameter(owner, "this$0");
                Context context = owner.requireContext();
                ArgChecks.checkNotNullExpressionValue(context, "requireContext(...)");
                DetailNavigation detailNavigation = owner.nav;
                if (detailNavigation == null) {
                    ArgChecks.throwUninitializedProperty("nav");
                    throw null;
                }
                // The child id is fetched from the activity at click time, so each dialog targets
                // whichever child is selected at that moment.
                String childId = (String) ((DeviceDetailActivity) detailNavigation).childIdSupplier().invoke();
                // The current selection fills the picker, and LockAppsCallback(owner, 0)
                // receives its result.
                new AppPickerDialog(context, childId, true, CollectionUtils.toMutableSet(owner.allowedPackages), "选择锁屏可用应用", new LockAppsCallback(owner, 0)).show();
                return;
            }
            case 1: {
                ArgChecks.checkNotNullParameter(owner, "this$0");
                // When already locked, the click starts lockScreenCoroutine in the view lifecycle
                // scope and no lock is sent. Work in that scope is cancelled when the fragment's
                // view is destroyed.
                if (owner.locked) {
                    LifecycleOwner viewLifecycleOwner = owner.getViewLifecycleOwner();
                    ArgChecks.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                    ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), null, c -> LockScreenCoroutineKt.lockScreenCoroutine(owner, c), 3);
                    return;
                }
                LockScreenFormBinding binding = owner.binding;
                ArgChecks.checkNotNull(binding);
                Integer intOrNull = StringNumbers.toIntOrNull(binding.durationInput.getText().toString());
                // An empty or non-numeric duration becomes 0 minutes. A negative number such as -5
                // passes through unchanged.
                int minutes = intOrNull != null ? intOrNull.intValue() : 0;
                SocketManager socketManager = SocketManager.INSTANCE;
                DetailNavigation detailNavigation = owner.nav;
                if (detailNavigation == null) {
                    ArgChecks.throwUninitializedProperty("nav");
                    throw null;
                }
                String childId = (String) ((DeviceDetailActivity) detailNavigation).childIdSupplier().invoke();
                ArrayList packages = owner.allowedPackages;
                // An empty package list is sent as null instead of as an empty list.
                if (!socketManager.lockScreen(packages.isEmpty() ? null : packages, childId, minutes)) {
                    // On failure locked stays false, so the next click tries again.
                    DetailNavigation navigation = owner.nav;
                    if (navigation == null) {
                        ArgChecks.throwUninitializedProperty("nav");
                        throw null;
                    }
                    ((DeviceDetailActivity) navigation).showToast("没连上服务器，锁屏指令没发出去，请稍后重试");
                } else {
                    DetailNavigation navigation = owner.nav;
                    if (navigation == null) {
                        ArgChecks.throwUninitializedProperty("nav");
                        throw null;
                    }
                    // The suffix appears only for positive durations: 15 gives 锁屏指令已下发（15 分钟）,
                    // while 0 gives the bare message.
                    String message = StringConcat.concat("锁屏指令已下发",
                            minutes > 0 ? StringConcat.wrapNumber("（", minutes, " 分钟）") : "");
                    ((DeviceDetailActivity) navigation).showToast(message);
                    // locked is set only after a successful send, and before updateLockButton is
                    // called.
                    owner.locked = true;
                    owner.updateLockButton();
                }
                return;
            }
            case 2: {
                ArgChecks.checkNotNullParameter(owner, "this$0");
                owner.refreshTimeControl(true);
                return;
            }
            default: {
                ArgChecks.checkNotNullParameter(owner, "this$0");
                owner.refreshTimeControl(false);
                return;
            }
        }
    }
}
