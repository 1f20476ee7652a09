/*
 * Sends a tap on a rule row to one of RuleAdapter's callbacks, chosen by the action code fixed at
 * construction.
 */
package app.guardian.home;

import android.view.View;

import com.dranetor.guardian.model.AppRule;

public final class RuleClickListener implements View.OnClickListener {
  public final int action;
  public final RuleAdapter owner;
  public final AppRule rule;

  public RuleClickListener(RuleAdapter owner, AppRule rule, int action) { this.action = action; this.owner = owner; this.rule = rule; }

  @Override
  public void onClick(View v) {
    switch (action) {
      case 0: owner.onItemClick.invoke(rule); break;
      case 1: owner.onDetailClick.invoke(rule); break;
      // Codes 2, 3 and any other value call onActionChange with the rule and 10, 20 or 30 in turn.
      case 2: owner.onActionChange.invoke(rule, 10); break;
      case 3: owner.onActionChange.invoke(rule, 20); break;
      default: owner.onActionChange.invoke(rule, 30); break;
    }
  }
}
