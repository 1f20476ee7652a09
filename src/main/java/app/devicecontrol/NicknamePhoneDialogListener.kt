/*
 * Save button of the profile's nickname and phone dialog: sends both fields through
 * NicknameSaveTask in the fragment's view scope.
 */
package app.devicecontrol

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import app.guardian.home.NicknameSaveTask
import app.guardian.home.ProfileFragment
import kotlinx.coroutines.launch

class NicknamePhoneDialogListener(
    private val nicknameInput: EditText,
    private val phoneInput: EditText,
    private val context: Context,
    private val fragment: ProfileFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val nickname = nicknameInput.text.toString().trim()
        val phone = phoneInput.text.toString().trim()
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            NicknameSaveTask(nickname, phone, fragment, context).save()
        }
    }
}
