/*
 * Confirm button of the profile's logout dialog (index 3, the only one created): signs out.
 */
package listener

import android.content.DialogInterface
import app.guardian.home.ProfileFragment

class LogoutListener(private val index: Int, private val fragment: ProfileFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.logout()
    }
}
