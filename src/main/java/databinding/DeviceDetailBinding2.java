/*
 * View binding of an app rule row (layout item_app_rule): the limit row with its three add-time
 * buttons and bonus end, the delete action, and the name, icon, tag and summary texts.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * A plain holder: the caller finds each view and passes it in, and nothing here checks for null,
 * so a view the caller could not find only fails when its field is first used.
 */
public final class DeviceDetailBinding2 implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout limitRow;
    public final TextView btnA;
    public final TextView btnB;
    public final TextView btnC;
    public final TextView bonusDivider;
    public final TextView rootClickable;
    public final TextView actionText;
    public final TextView appNameText;
    public final TextView limitButtons;
    public final TextView bonusText;
    public final TextView iconText;
    public final TextView summaryText;

    /**
     * Arguments are assigned by position, and eleven of them are TextViews, so a caller that swaps
     * two of them, such as btnA and btnC, still compiles and binds each field to the other's view.
     */
    public DeviceDetailBinding2(LinearLayout root, LinearLayout limitRow, TextView btnA, TextView btnB,
            TextView btnC, TextView bonusDivider, TextView rootClickable, TextView actionText,
            TextView appNameText, TextView limitButtons, TextView bonusText, TextView iconText,
            TextView summaryText) {
        this.root = root;
        this.limitRow = limitRow;
        this.btnA = btnA;
        this.btnB = btnB;
        this.btnC = btnC;
        this.bonusDivider = bonusDivider;
        this.rootClickable = rootClickable;
        this.actionText = actionText;
        this.appNameText = appNameText;
        this.limitButtons = limitButtons;
        this.bonusText = bonusText;
        this.iconText = iconText;
        this.summaryText = summaryText;
    }

    /**
     * Returns the root LinearLayout passed to the constructor, unchanged.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
