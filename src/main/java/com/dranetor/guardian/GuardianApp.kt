/*
 * The app's start: the stored session (prefs.AppPrefs), the ad SDK's context and the server
 * address, read from the string resource server_url into ApiClient.baseUrl (the API, the socket,
 * the version check and the map tiles all derive from it).
 */
package com.dranetor.guardian

import android.app.Application
import ads.AdManager
import api.ApiClient
import prefs.AppPrefs

class GuardianApp : Application() {
    override fun onCreate() {
        super.onCreate()
        AppPrefs.prefs = getSharedPreferences("guardian_session", MODE_PRIVATE)
        AdManager.context = this
        ApiClient.baseUrl = getString(R.string.server_url)
    }
}
