/*
 * Sends the old and new passwords to the server and reports the result with toasts; on success the
 * host logs out, because the user has to sign in again.
 */
package app.guardian.home

import android.content.Context
import android.widget.Toast
import api.ApiClient

internal class PasswordChangeTask(
    private val oldPassword: String,
    private val newPassword: String,
    private val context: Context,
    private val host: ProfileFragment
) {
    suspend fun run() {
        try {
            val res = ApiClient.changePassword(oldPassword, newPassword)
            if (res.success) {
                Toast.makeText(context, "密码修改成功，请重新登录", Toast.LENGTH_LONG).show()
                host.logout()
            } else Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Network or parsing errors show their own message when they have one.
            Toast.makeText(context, e.message ?: "修改失败", Toast.LENGTH_LONG).show()
        }
    }
}
