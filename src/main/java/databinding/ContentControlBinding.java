/*
 * View binding of the content-control page, written by hand with the views its listeners read:
 * the WeChat and QQ switches, the untitled-mini-program switch, the platform tabs and the
 * container of blocked-entry rows, the mini-program limit switch, card and time-window rows, and
 * the temporary bonus status with its end button.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
    public final SwitchCompat untitledSwitch;
    public final TextView tabWeChat;
    public final TextView tabQQ;
    public final TextView boostStatus;
    public final View btnEndBonus;

    public ContentControlBinding(ScrollView rootView, SwitchCompat weChatSwitch, SwitchCompat qqSwitch,
            LinearLayout blockedContainer, SwitchCompat appLimitSwitch, View appLimitCard,
            LinearLayout timeListContainer, SwitchCompat untitledSwitch, TextView tabWeChat, TextView tabQQ,
            TextView boostStatus, View btnEndBonus) {
        this.rootView = rootView;
        this.weChatSwitch = weChatSwitch;
        this.qqSwitch = qqSwitch;
        this.blockedContainer = blockedContainer;
        this.appLimitSwitch = appLimitSwitch;
        this.appLimitCard = appLimitCard;
        this.timeListContainer = timeListContainer;
        this.untitledSwitch = untitledSwitch;
        this.tabWeChat = tabWeChat;
        this.tabQQ = tabQQ;
        this.boostStatus = boostStatus;
        this.btnEndBonus = btnEndBonus;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
