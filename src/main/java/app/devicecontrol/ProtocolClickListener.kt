/*
 * The agreement (index 0) and privacy (index 1) links of the sign-in screen: each opens the
 * server's page under base in the activity's web dialog.
 */
package app.devicecontrol

import android.view.View
import com.dranetor.guardian.LoginActivity

class ProtocolClickListener(
    private val activity: LoginActivity,
    private val base: String,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> activity.showWebDialog("用户协议", "$base/agreement")
            else -> activity.showWebDialog("隐私政策", "$base/privacy")
        }
    }
}
