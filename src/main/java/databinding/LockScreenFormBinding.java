/*
 * View binding of the lock-screen settings page (layout fragment_lock_screen, root ScrollView),
 * written by hand in the constructor order DeviceSettingsFragment uses. Not every button does what
 * its name says: btnUnlock opens the allowed-app picker, btnApplyLock locks or unlocks, and
 * btnPickApps / btnSaveDuration approve / reject the pending temporary-unlock request shown in
 * pendingRequestCard.
 */
package databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;

public final class LockScreenFormBinding implements ViewBinding {
    private final ScrollView rootView;
    public final ChipGroup allowedAppsList;
    public final TextView btnUnlock;
    public final TextView btnApplyLock;
    public final TextView btnPickApps;
    public final TextView btnSaveDuration;
    public final EditText durationInput;
    public final LinearLayout pendingRequestCard;
    public final TextView emptyAppsHint;
    public final TextView exemptNote;
    public final TextView pendingRequestText;

    public LockScreenFormBinding(ScrollView rootView, ChipGroup allowedAppsList, TextView btnUnlock,
            TextView btnApplyLock, TextView btnPickApps, TextView btnSaveDuration, EditText durationInput,
            LinearLayout pendingRequestCard, TextView emptyAppsHint, TextView exemptNote,
            TextView pendingRequestText) {
        this.rootView = rootView;
        this.allowedAppsList = allowedAppsList;
        this.btnUnlock = btnUnlock;
        this.btnApplyLock = btnApplyLock;
        this.btnPickApps = btnPickApps;
        this.btnSaveDuration = btnSaveDuration;
        this.durationInput = durationInput;
        this.pendingRequestCard = pendingRequestCard;
        this.emptyAppsHint = emptyAppsHint;
        this.exemptNote = exemptNote;
        this.pendingRequestText = pendingRequestText;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
