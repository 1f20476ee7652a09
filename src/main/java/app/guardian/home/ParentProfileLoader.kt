/*
 * Fetches the parent profile, caches four fields in shared preferences, then fills the host
 * fragment's text views; any exception is swallowed, so steps before the failing one keep their
 * effect and later ones are skipped.
 */
package app.guardian.home

import api.ApiClient
import kotlinx.coroutines.CoroutineScope
import prefs.AppPrefs

/** Loads the parent profile from the backend and fills all ProfileFragment views. */
internal class ParentProfileLoader(private val host: ProfileFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        try {
            val p = ApiClient.getProfile()
            AppPrefs.prefs!!.edit().putString("parentId", p.id).apply()
            AppPrefs.prefs!!.edit().putString("username", p.username).apply()
            AppPrefs.prefs!!.edit().putString("nickname", p.nickname).apply()
            AppPrefs.prefs!!.edit().putString("phone", p.phone).apply()
            val display = p.nickname ?: p.username ?: "家长"
            host._binding.displayNameText.text = display
            host._binding.accountText.text = "账号：${p.username ?: "-"}"
            host._binding.usernameText.text = p.username ?: "-"
            host._binding.nicknameText.text = p.nickname ?: "-"
            val phone = p.phone
            // Null and empty phone both show "-", while an empty username or nickname is shown as
            // is.
            host._binding.phoneText.text = if (phone.isNullOrEmpty()) "-" else phone
        } catch (e: Exception) {
        }
    }
}
