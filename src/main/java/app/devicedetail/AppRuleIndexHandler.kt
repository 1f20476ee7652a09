/*
 * Adds the chosen minutes to an app rule's package by launching an add-time action on the
 * fragment's view lifecycle; rules without a package do nothing.
 */
package app.devicedetail

import androidx.lifecycle.lifecycleScope
import com.dranetor.guardian.model.AppRule
import kotlinx.coroutines.launch

class AppRuleIndexHandler(private val fragment: AppGuardFragment) : (AppRule, Int) -> Unit {
    override fun invoke(rule: AppRule, minutes: Int) {
        rule.packageName?.let { pkg ->
            fragment.viewLifecycleOwner.lifecycleScope.launch { AddTimeAction(fragment, pkg, minutes, rule).run() }
        }
    }
}
