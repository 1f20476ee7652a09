/*
 * One instance per entry: it writes the switch's value into owner.entryStates under definition.key
 * and then starts SaveSettingsContinuation in the view lifecycle scope. It does nothing while
 * owner.isApplying is true.
 */
package app.devicedetail;

import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import support.ArgChecks;

// Stores the checked state of one entry under its key and saves the settings.
public final class DefinitionToggleListener implements CompoundButton.OnCheckedChangeListener {

  public final ContentControlFragment owner; public final EntryDef definition;
  public DefinitionToggleListener(ContentControlFragment owner, EntryDef definition) { this.owner = owner; this.definition = definition; }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    ArgChecks.checkNotNullParameter(owner, "this$0");
    ArgChecks.checkNotNullParameter(definition, "$def");
    if (owner.isApplying) {
      return;
    }
    Boolean allowed = isChecked;
    String entryKey = definition.key;
    // The map is updated before the save starts, so the save sees this value; a repeated key
    // overwrites the earlier value.
    owner.entryStates.put(entryKey, allowed);
    LifecycleOwner lifecycleOwner = owner.getViewLifecycleOwner();
    ArgChecks.checkNotNullExpressionValue(lifecycleOwner, "getViewLifecycleOwner(...)");
    ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), null, new SaveSettingsContinuation(owner), 3);
  }
}
