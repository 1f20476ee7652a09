/*
 * Grants a package extra minutes through ApiClient for the navigator's current child, then
 * confirms with a snackbar, naming the package when the rule has no app name, and reloads the
 * owner's apps; any exception goes to showError.
 */
package app.devicedetail

import api.ApiClient
import api.SnackbarHelper
import com.dranetor.guardian.model.AppRule

class AddTimeAction(
    private val owner: AppGuardFragment,
    private val packageName: String,
    private val minutes: Int,
    private val rule: AppRule
) {
    suspend fun run() {
        try {
            val childId = owner.navigator.childIdSupplier().invoke()
            ApiClient.postAppBonus(childId, packageName, minutes)
            SnackbarHelper.showMessage(owner.view, (rule.appName ?: packageName) + " 已加时 $minutes 分钟，到期自动恢复限额")
            owner.loadApps()
        } catch (e: Exception) {
            owner.navigator.showError(e.message ?: "加时失败")
        }
    }
}
