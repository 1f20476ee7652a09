/*
 * Carries the behavior's h value through a Parcel, next to the parent's saved state.
 */
package sidesheet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

import savedstate.SavedStateCreator;

// Saved state of a side sheet: only its state value.
public final class SideSheetSavedState extends AbsSavedState {

  public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new SavedStateCreator(6);

  public final int state;

  public SideSheetSavedState(Parcel source, ClassLoader loader) {
    super(source, loader);
    // Read after the parent state, matching the write order in writeToParcel; changing either
    // order corrupts the restored values.
    state = source.readInt();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeInt(state);
  }

  public SideSheetSavedState(Parcelable superState, SideSheetBehavior behavior) {
    super(superState);
    // Copies h at save time; later changes to the behavior are not reflected.
    state = behavior.h;
  }
}
