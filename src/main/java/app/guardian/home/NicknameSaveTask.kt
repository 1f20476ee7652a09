/*
 * Pushes nickname and phone to the server, copies them into preferences, then has the host refresh
 * its info; if the update call throws, nothing local changes.
 */
package app.guardian.home

import android.content.Context
import android.widget.Toast
import api.ApiClient
import prefs.AppPrefs

/** Saves the parent's nickname + phone on the server and in the local preferences. */
internal class NicknameSaveTask(
    private val nickname: String,
    private val phone: String,
    private val host: ProfileFragment,
    private val context: Context
) {
    suspend fun save() {
        try {
            // An empty phone is sent to the server as null but stored locally as the empty string.
            ApiClient.updateProfile(nickname, if (phone.isEmpty()) null else phone)
            AppPrefs.prefs!!.edit().putString("nickname", nickname).apply()
            AppPrefs.prefs!!.edit().putString("phone", phone).apply()
            host.refreshUserInfo()
            Toast.makeText(context, "已保存", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "保存失败", Toast.LENGTH_LONG).show()
        }
    }
}
