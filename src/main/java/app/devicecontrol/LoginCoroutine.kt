/*
 * Logs in or, in register mode, registers through ApiClient for a LoginActivity, then stores the
 * returned session fields in AppPrefs and opens MainActivity. Server failures and exceptions are
 * written to the error text, and the submit button is re-enabled in every case through finally.
 */
package app.devicecontrol

import android.content.Intent
import android.widget.Toast
import api.ApiClient
import com.dranetor.guardian.LoginActivity
import com.dranetor.guardian.MainActivity
import storage.AppPrefs

internal class LoginCoroutine(
    private val value: LoginActivity,
    private val username: String,
    private val password: String
) {
    internal suspend fun execute() {
        try {
            val data = if (value.registerMode) {
                // Blank optional fields are sent as null instead of as empty strings.
                val nickname = value.binding.nicknameInput.text.toString().trim().ifEmpty { null }
                val phone = value.binding.phoneInput.text.toString().trim().ifEmpty { null }
                ApiClient.register(username, password, nickname, phone)
            } else {
                ApiClient.login(username, password)
            }
            // An unsuccessful reply keeps the user on this screen, and finally still re-enables
            // submit.
            if (!data.success) {
                value.binding.errorText.text = data.error ?: "操作失败"
                return
            }
            // AppPrefs.prefs must already be set here, because !! throws otherwise and the catch
            // then shows the error.
            val prefs = AppPrefs.prefs!!
            val token = data.token
            prefs.edit().putString("token", token).apply()
            val prefs2 = AppPrefs.prefs!!
            val id = data.parent?.id
            prefs2.edit().putString("parentId", id).apply()
            val prefs3 = AppPrefs.prefs!!
            // The entered username is kept when the server returns no parent username.
            val username2 = data.parent?.username ?: username
            prefs3.edit().putString("username", username2).apply()
            val prefs4 = AppPrefs.prefs!!
            val nickname2 = data.parent?.nickname
            prefs4.edit().putString("nickname", nickname2).apply()
            val prefs5 = AppPrefs.prefs!!
            val phone2 = data.parent?.phone
            prefs5.edit().putString("phone", phone2).apply()
            // The greeting prefers the stored nickname and falls back to the stored username.
            val name = AppPrefs.prefs?.getString("nickname", null) ?: AppPrefs.prefs
                ?.getString("username", null)
            Toast.makeText(value, "欢迎，" + name, Toast.LENGTH_SHORT).show()
            value.startActivity(Intent(value, MainActivity::class.java))
            value.finish()
        } catch (e: Exception) {
            value.binding.errorText.text = e.message ?: "网络错误"
        } finally {
            value.binding.submitButton.isEnabled = true
        }
    }
}
