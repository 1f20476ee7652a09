/*
 * The app's stored session: token, parentId, username, nickname and phone. prefs is null until
 * the app sets it at start.
 */
package prefs

import android.content.SharedPreferences

object AppPrefs {
    @JvmField var prefs: SharedPreferences? = null
}
