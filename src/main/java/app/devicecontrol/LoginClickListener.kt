/*
 * Clicks of the sign-in screen, chosen by index: 0 shows the sign-in form, 1 the register form,
 * and 2 checks the form and submits it through LoginCoroutine in the activity's scope. A bad form
 * only shows its message in errorText.
 */
package app.devicecontrol

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dranetor.guardian.LoginActivity
import kotlinx.coroutines.launch

class LoginClickListener(private val activity: LoginActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> activity.setRegisterMode(false)
            1 -> activity.setRegisterMode(true)
            else -> submit()
        }
    }

    private fun submit() {
        val binding = activity.binding
        val username = binding.usernameInput.text.toString().trim()
        val password = binding.passwordInput.text.toString()
        val error = when {
            username.isEmpty() || password.isEmpty() -> "请输入用户名和密码"
            activity.registerMode && password != binding.confirmPasswordInput.text.toString() -> "两次输入的密码不一致"
            activity.registerMode && !binding.agreementCheckBox.isChecked -> "请先阅读并同意用户协议和隐私政策"
            else -> null
        }
        if (error != null) {
            binding.errorText.text = error
            return
        }
        binding.errorText.text = ""
        // LoginCoroutine enables the button again when it ends, whatever the outcome.
        binding.submitButton.isEnabled = false
        activity.lifecycleScope.launch { LoginCoroutine(activity, username, password).execute() }
    }
}
