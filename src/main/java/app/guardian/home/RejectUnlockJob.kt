/*
 * Denies a temporary unlock request by passing false to handleTempUnlock with the same childId and
 * id as approval. On success it refreshes the pending section; on failure it shows the error or
 * the fallback text and re-enables both buttons.
 */
package app.guardian.home

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import api.ApiClient
import com.dranetor.guardian.model.TempUnlockRequest

internal class RejectUnlockJob(
    private val unlockRequest: TempUnlockRequest,
    private val context: Context,
    private val fragment: HomeFragment,
    private val approveButton: TextView,
    private val rejectButton: TextView,
) : suspend () -> Unit {
    override suspend fun invoke() = run()

    suspend fun run() {
        try {
            ApiClient.handleTempUnlock(unlockRequest.childId, unlockRequest.id, false)
            Toast.makeText(context, "已拒绝本次申请", Toast.LENGTH_SHORT).show()
            fragment.refreshPendingSection()
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "操作失败", Toast.LENGTH_SHORT).show()
            approveButton.isEnabled = true; rejectButton.isEnabled = true
        }
    }
}
