/*
 * Rejects a co-parent request by requestId and refreshes only the summary, leaving the device list
 * untouched. On failure it shows the exception message, or a fallback when that is null, and
 * re-enables both buttons for another try.
 */
package app.guardian.home

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import api.ApiClient

internal class RejectBindingJob(
    private val requestId: String,
    private val context: Context,
    private val fragment: HomeFragment,
    private val approveButton: TextView,
    private val rejectButton: TextView,
) : suspend () -> Unit {
    override suspend fun invoke() = run()

    suspend fun run() {
        try {
            ApiClient.rejectCoparent(requestId)
            Toast.makeText(context, "已拒绝该申请", Toast.LENGTH_SHORT).show()
            fragment.refreshSummary()
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "操作失败", Toast.LENGTH_SHORT).show()
            approveButton.isEnabled = true; rejectButton.isEnabled = true
        }
    }
}
