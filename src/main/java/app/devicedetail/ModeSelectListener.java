/*
 * Each instance holds one value and writes it to blockedPage when enabled is true or to qqPage
 * otherwise, then calls renderSection with the same flag.
 */
package app.devicedetail;

import android.view.View;

import support.ArgChecks;

// Stores the picked value in one of two fields, chosen by the flag, and redraws that section.
public final class ModeSelectListener implements View.OnClickListener {

  public final boolean enabled; public final ContentControlFragment owner; public final int value;
  public ModeSelectListener(boolean enabled, ContentControlFragment owner, int value) {
    this.enabled = enabled; this.owner = owner; this.value = value; }

  @Override
  public void onClick(View view) {
    ArgChecks.checkNotNullParameter(owner, "this$0");
    if (enabled) {
      owner.blockedPage = value;
    } else {
      owner.qqPage = value;
    }
    // The field is written before renderSection so the section is drawn from the new value.
    owner.renderSection(enabled);
  }
}
