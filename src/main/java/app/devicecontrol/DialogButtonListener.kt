/*
 * Confirm button of the profile's change-password dialog (index 1, the only one created): the new
 * password needs at least 6 characters and the same text in the confirm field, then
 * PasswordChangeTask sends it in the fragment's view scope.
 */
package app.devicecontrol

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.guardian.home.PasswordChangeTask
import app.guardian.home.ProfileFragment
import kotlinx.coroutines.launch

class DialogButtonListener(
    private val oldInput: EditText,
    private val newInput: EditText,
    private val confirmInput: EditText,
    private val context: Context,
    private val fragment: ProfileFragment,
    private val index: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val oldPassword = oldInput.text.toString()
        val newPassword = newInput.text.toString()
        val error = when {
            newPassword.length < 6 -> "新密码至少6位"
            newPassword != confirmInput.text.toString() -> "两次输入的新密码不一致"
            else -> null
        }
        if (error != null) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            return
        }
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            PasswordChangeTask(oldPassword, newPassword, context, fragment).run()
        }
    }
}
