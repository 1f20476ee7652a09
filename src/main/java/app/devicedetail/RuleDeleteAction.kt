/*
 * Deletes a rule through ApiClient in a suspend call, then shows a snackbar and reloads the
 * owner's apps; any exception goes to the navigator's error display.
 */
package app.devicedetail

import api.ApiClient
import api.SnackbarHelper
import com.dranetor.guardian.model.AppRule

class RuleDeleteAction(
    private val rule: AppRule,
    private val owner: AppGuardFragment
) {
    suspend fun run() {
        try {
            ApiClient.deleteAppRule(rule.id)
            SnackbarHelper.showMessage(owner.view, "已删除")
            owner.loadApps()
        } catch (e: Exception) {
            owner.navigator.showError(e.message ?: "删除失败")
        }
    }
}
