/*
 * Posts the chosen rule for one app to the backend. On success it shows a toast, calls onConfirm
 * and closes the dialog; on failure it shows the error and restores the save button.
 */
package app.devicedetail

import android.widget.Toast
import api.ApiClient
import com.dranetor.guardian.model.AppInfo

/** 将当前配置组装为 ApiClient 参数并提交后端，成功 Toast + onConfirm + dismiss */
internal suspend fun AppRuleDialog.saveRuleCoroutine(
    app: AppInfo,
    category: String,
    ruleName: String,
    ruleValue: kotlin.jvm.internal.Ref.ObjectRef<Int>,
    params: kotlin.jvm.internal.Ref.ObjectRef<Map<String, String>>
) {
    try {
        // ruleValue and params are Ref holders whose element is read at call time.
        ApiClient.postAppRule(
            childId,
            app.packageName ?: "",
            app.appName,
            ruleMode,
            ruleValue.element,
            ruleName,
            category,
            params.element
        )
        Toast.makeText(context, "已保存", Toast.LENGTH_SHORT).show()
        onConfirm()
        dismiss()
    } catch (e: Exception) {
        Toast.makeText(context, e.message ?: "保存失败", Toast.LENGTH_SHORT).show()
        btnSave.text = "保存规则"
        btnSave.isEnabled = true
    }
}
