/*
 * View binding of the content-control page, written by hand with the views its listeners read:
 * the WeChat and QQ switches, the mini-program limit switch, card and time-window rows, and the
 * container of blocked-entry rows.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

public final class ContentControlBinding implements ViewBinding {
    private final ScrollView rootView;
    public final SwitchCompat weChatSwitch;
    public final SwitchCompat qqSwitch;
    public final LinearLayout blockedContainer;
    public final SwitchCompat appLimitSwitch;
    public final View appLimitCard;
    public final LinearLayout timeListContainer;

    public ContentControlBinding(ScrollView rootView, SwitchCompat weChatSwitch, SwitchCompat qqSwitch,
            LinearLayout blockedContainer, SwitchCompat appLimitSwitch, View appLimitCard,
            LinearLayout timeListContainer) {
        this.rootView = rootView;
        this.weChatSwitch = weChatSwitch;
        this.qqSwitch = qqSwitch;
        this.blockedContainer = blockedContainer;
        this.appLimitSwitch = appLimitSwitch;
        this.appLimitCard = appLimitCard;
        this.timeListContainer = timeListContainer;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
