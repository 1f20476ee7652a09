/*
 * Routes several fragment events through one callback type, picked by kind. Kind 0 receives a list
 * of apps, and every other kind receives a JSON socket payload that goes to handleEvent. Each
 * branch writes into the owning DeviceSettingsFragment's fields, then asks it to redraw or
 * re-query.
 */
package app.devicedetail

import com.dranetor.guardian.model.AppInfo
import org.json.JSONObject

class LockAppsCallback(
    val owner: DeviceSettingsFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val result = p1 as List<AppInfo>
                // Kind 0 replaces the allowed set instead of merging, so both collections are
                // cleared first. Apps without a package name are skipped, and a missing display
                // name falls back to the package.
                owner.allowedPackages.clear()
                owner.appNames.clear()
                
                result.forEach { app ->
                    val pkg = app.packageName ?: return@forEach
                    owner.allowedPackages.add(pkg)
                    owner.appNames[pkg] = app.appName ?: pkg
                }
                
                owner.renderAllowedApps()
                // Rendering runs before applyLock, which sends nothing unless the owner is locked.
                owner.applyLock()
            }
            else -> handleEvent(p1 as JSONObject)
        }
    }

    fun handleEvent(json: JSONObject) {
        when (kind) {
            1 -> { // from lockStatusListener
                val childId = json.optString("childId")
                // In every branch, events for a different child are ignored.
                if (childId == owner.nav.childId()) {
                    owner.locked = json.optBoolean("locked", owner.locked)
                    // exemptToday is refreshed only when the event reports unlocked; while locked,
                    // the note it drives is hidden anyway.
                    if (!owner.locked) owner.exemptToday = json.optBoolean("exemptToday", false)
                    owner.updateLockButton()
                }
            }
            2 -> { // from tempUnlockHandledListener
                val childId = json.optString("childId")
                if (childId == owner.nav.childId()) {
                    val message = if (json.optBoolean("approved")) "已批准临时解锁" else "已拒绝本次申请"
                    owner.nav.showMessage(message)
                    owner.showUnlockChoice()
                }
            }
            else -> { // from tempUnlockRequestListener
                val childId = json.optString("childId")
                if (childId == owner.nav.childId()) {
                    owner.showUnlockChoice()
                }
            }
        }
    }
}
