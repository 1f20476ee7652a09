/*
 * Grants a temporary unlock by passing true to handleTempUnlock with the request's childId and id,
 * then refreshes the pending section.
 */
package app.guardian.home

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import api.ApiClient
import com.dranetor.guardian.model.TempUnlockRequest

internal class ApproveUnlockJob(
    private val unlockRequest: TempUnlockRequest,
    private val context: Context,
    private val fragment: HomeFragment,
    private val approveButton: TextView,
    private val rejectButton: TextView,
) : suspend () -> Unit {
    override suspend fun invoke() = run()

    suspend fun run() {
        try {
            ApiClient.handleTempUnlock(unlockRequest.childId, unlockRequest.id, true)
            // The toast echoes the granted duration; a request with minutes 30 shows 30 in the
            // message.
            Toast.makeText(context, "已批准，孩子端临时开放 ${unlockRequest.minutes} 分钟", Toast.LENGTH_SHORT).show()
            fragment.refreshPendingSection()
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "操作失败", Toast.LENGTH_SHORT).show()
            // Re-enabled only on failure, so the decision can be retried after the error is shown.
            approveButton.isEnabled = true; rejectButton.isEnabled = true
        }
    }
}
