/*
 * Click handler for two buttons of the unbind screen, chosen by the action code. Code 0 acts as
 * back navigation, and any other code checks the typed confirmation phrase. A wrong phrase only
 * shows a toast, and the right one opens a confirm dialog whose accept action is SwitchAction(5,
 * fragment), so the unbind itself is never done here.
 */
package app.devicedetail;

import android.view.View;
import android.widget.EditText;

import app.devicecontrol.DetailNavigation;
import app.guardian.home.SwitchAction;

import com.dranetor.guardian.DeviceDetailActivity;

import databinding.ChildListBinding;
import runtime.ArgChecks;
import text.StringUtils;

public final class UnbindClickListener implements View.OnClickListener {
    public final int action;
    public final UnbindFragment owner;

    public UnbindClickListener(UnbindFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                UnbindFragment fragment = this.owner;
                ArgChecks.checkNotNullParameter(fragment, "this$0");
                DetailNavigation detailNavigation = fragment.navigation;
                if (detailNavigation != null) {
                    ((DeviceDetailActivity) detailNavigation).getOnBackPressedDispatcher().onBackPressed();
                    return;
                } else {
                    // A navigation reference that was never set is reported as an uninitialized
                    // "nav" property, and the throw null makes sure every path ends in a throw.
                    ArgChecks.throwUninitializedProperty("nav");
                    throw null;
                }
            }
            default: {
                UnbindFragment fragment = this.owner;
                ArgChecks.checkNotNullParameter(fragment, "this$0");
                ChildListBinding childListBinding = fragment.binding;
                ArgChecks.checkNotNull(childListBinding);
                // Leading and trailing whitespace is trimmed, so " 确认解绑 " passes. Past that the
                // comparison is exact, so a partial or different phrase goes to the toast branch.
                String string = StringUtils.trim(((EditText) childListBinding.confirmInput).getText().toString()).toString();
                if (!ArgChecks.areEqual(string, "确认解绑")) {
                    DetailNavigation navigation = fragment.navigation;
                    if (navigation != null) {
                        ((DeviceDetailActivity) navigation).showToast("请输入「确认解绑」以继续");
                        return;
                    } else {
                        ArgChecks.throwUninitializedProperty("nav");
                        throw null;
                    }
                } else {
                    DetailNavigation navigation = fragment.navigation;
                    if (navigation != null) {
                        ((DeviceDetailActivity) navigation).showConfirmDialog("解绑设备", "确认解绑后将彻底失去该设备的管控权限，无法恢复，是否继续？", new SwitchAction(5, fragment));
                        return;
                    }
                    ArgChecks.throwUninitializedProperty("nav");
                    throw null;
                }
            }
        }
    }
}
