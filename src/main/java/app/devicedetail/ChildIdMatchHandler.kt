/*
 * Reloads the app list when an incoming JSON event is for the child now shown, and only while the
 * fragment is added and has a view. Both kinds run the same check, comparing the event's childId
 * with the host's current child id.
 */
package app.devicedetail

import android.view.View
import com.dranetor.guardian.DeviceDetailActivity
import org.json.JSONObject

class ChildIdMatchHandler(
    private val fragment: AppGuardFragment,
    private val view: View?,
    private val kind: Int,
) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        when (kind) {
            0 ->
                if (fragment.isAdded && view != null &&
                    json.optString("childId") == (fragment.navigator as DeviceDetailActivity).childIdProvider()()
                ) {
                    AppGuardFragment.reloadApps(fragment)
                }
            else ->
                if (fragment.isAdded && view != null &&
                    json.optString("childId") == (fragment.navigator as DeviceDetailActivity).childIdProvider()()
                ) {
                    AppGuardFragment.reloadApps(fragment)
                }
        }
    }
}
