/*
 * Click handler whose kind picks both the owner type and the action. Kind 0 treats target as an
 * AppRuleDialog and flips one weekday flag. Any other kind treats it as a LocationTrackFragment
 * and loads the track at position.
 */
package app.devicedetail;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final int position;
    /**
     * Typed as View.OnCreateContextMenuListener because both Dialog and Fragment implement it;
     * onClick casts it according to kind, so a mismatched kind and owner throws
     * ClassCastException.
     */
    public final View.OnCreateContextMenuListener target;

    public IndexedClickListener(View.OnCreateContextMenuListener owner, int pos, int kind) {
        this.kind = kind;
        this.target = owner;
        this.position = pos;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        int pos = this.position;
        View.OnCreateContextMenuListener owner = this.target;
        switch (kind) {
            case 0:
                AppRuleDialog appRuleDialog = (AppRuleDialog) owner;
                Intrinsics.checkNotNullParameter(appRuleDialog, "this$0");
                // The flag is flipped before updateDayState, so that call runs once the new value
                // is in place; pos must lie inside dayEnabled.
                appRuleDialog.dayEnabled[pos] = !appRuleDialog.dayEnabled[pos];
                appRuleDialog.updateDayState(pos);
                return;
            default:
                LocationTrackFragment locationTrackFragment = (LocationTrackFragment) owner;
                int mode = LocationTrackFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(locationTrackFragment, "this$0");
                locationTrackFragment.loadTrack(pos);
                return;
        }
    }
}
