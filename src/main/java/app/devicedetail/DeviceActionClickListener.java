/*
 * Button handler for AppGuardFragment with two actions chosen by kind. Kind 0 opens an
 * AppRuleDialog for the activity's childId and passes it a RefreshCallback wrapping a SwitchAction
 * bound to the fragment. Any other kind opens a FeedSubmitDialog given the device name. Both paths
 * need the fragment's navigator to be set and to be a DeviceDetailActivity.
 */
package app.devicedetail;

import android.content.Context;
import android.view.View;

import com.dranetor.guardian.DeviceDetailActivity;

import kotlin.jvm.internal.Intrinsics;

import app.devicecontrol.DetailNavigation;
import app.devicecontrol.DeferredAction;
import app.guardian.home.SwitchAction;

public final class DeviceActionClickListener implements View.OnClickListener {
    public final AppGuardFragment owner;
    public final int kind;

    public DeviceActionClickListener(AppGuardFragment appGuardFragment, int kind) {
        this.kind = kind;
        this.owner = appGuardFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        AppGuardFragment fragment = this.owner;
        switch (kind) {
            case 0:
                int page = AppGuardFragment.DEFAULT_PAGE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                DetailNavigation detailNavigation = fragment.navigator;
                // An unset navigator never reaches the cast: the branch ends in throw null, which
                // raises a NullPointerException.
                if (detailNavigation == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("navigator");
                    throw null;
                }
                // The cast assumes navigator is a DeviceDetailActivity; any other DetailNavigation
                // would throw ClassCastException.
                DeviceDetailActivity deviceDetailActivity = (DeviceDetailActivity) detailNavigation;
                String childId = deviceDetailActivity.childId;
                SwitchAction switchAction = new SwitchAction(2, fragment);
                DeferredAction refreshCallback = new DeferredAction(0, switchAction, deviceDetailActivity);
                new AppRuleDialog(deviceDetailActivity, childId, refreshCallback).show();
                return;
            default:
                int defaultPage = AppGuardFragment.DEFAULT_PAGE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context requireContext = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                DetailNavigation detailNavigation2 = fragment.navigator;
                if (detailNavigation2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("navigator");
                    throw null;
                }
                // deviceIdSupplier() returns a function whose invoke() result is cast to String
                // and passed to FeedSubmitDialog, which loads that child's apps and tasks.
                String childId2 = (String) ((DeviceDetailActivity) detailNavigation2).deviceIdSupplier().invoke();
                new FeedSubmitDialog(requireContext, childId2).show();
                return;
        }
    }
}
