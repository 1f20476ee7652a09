/*
 * Approves a co-parent binding request through ApiClient, names the applicant in a toast, and
 * reloads the summary and then the device list. The binding object supplies only the display name;
 * the request is identified by bindingId.
 */
package app.guardian.home

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import api.ApiClient
import com.dranetor.guardian.model.PendingBinding

internal class ApproveBindingJob(
    private val bindingId: String,
    private val context: Context,
    private val binding: PendingBinding,
    private val fragment: HomeFragment,
    private val approveButton: TextView,
    private val rejectButton: TextView,
) : suspend () -> Unit {
    override suspend fun invoke() = run()

    suspend fun run() {
        try {
            ApiClient.approveCoparent(bindingId)
            Toast.makeText(context, "已通过 ${binding.getApplicantDisplay()} 的申请", Toast.LENGTH_SHORT).show()
            fragment.refreshSummary()
            fragment.loadDevices()
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "操作失败", Toast.LENGTH_SHORT).show()
            // Buttons are re-enabled only on failure, so the user can retry after seeing the error
            // or the fallback text.
            approveButton.isEnabled = true; rejectButton.isEnabled = true
        }
    }
}
