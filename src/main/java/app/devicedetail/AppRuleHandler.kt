/*
 * Routes a tapped app rule to a coroutine on the fragment's view lifecycle: kind 0 deletes the
 * rule, any other kind resumes the limit for its package, and rules without a package are ignored.
 */
package app.devicedetail

import androidx.lifecycle.lifecycleScope
import com.dranetor.guardian.model.AppRule
import kotlinx.coroutines.launch

class AppRuleHandler(
    private val fragment: AppGuardFragment,
    private val kind: Int,
) : (AppRule) -> Unit {
    override fun invoke(rule: AppRule) {
        when (kind) {
            0 -> fragment.viewLifecycleOwner.lifecycleScope.launch {
                RuleDeleteAction(rule, fragment).run()
            }
            else -> rule.packageName?.let { pkg ->
                fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.resumeLimit(pkg) }
            }
        }
    }
}
