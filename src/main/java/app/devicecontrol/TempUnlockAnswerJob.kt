/*
 * The answer to the in-app temporary-unlock prompt (TempUnlockPrompt): the prompt
 * gets no request id, so the child's newest pending request of those minutes is approved or
 * rejected through handleTempUnlock, and the outcome shown.
 */
package app.devicecontrol

import android.widget.Toast
import api.ApiClient
import com.dranetor.guardian.MainActivity

class TempUnlockAnswerJob(
    private val activity: MainActivity,
    private val childId: String,
    private val minutes: Int,
    private val approve: Boolean
) : suspend () -> Unit {
    override suspend fun invoke() {
        val text = try {
            val request = ApiClient.getTempUnlockPending(childId).lastOrNull { it.minutes == minutes }
            if (request == null) "该申请已处理" else {
                ApiClient.handleTempUnlock(childId, request.id, approve)
                if (approve) "已批准，孩子端临时开放 $minutes 分钟" else "已拒绝本次申请"
            }
        } catch (e: Exception) {
            e.message ?: "操作失败"
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }
}
