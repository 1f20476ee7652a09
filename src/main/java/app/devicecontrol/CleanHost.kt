/*
 * The in-app notice that a child device has new apps waiting for approval (MainSocketHandler 0):
 * names is the joined app labels, childId the device.
 */
package app.devicecontrol

import com.dranetor.guardian.MainActivity

internal class CleanHost(
    private val activity: MainActivity,
    private val names: String,
    private val childId: String
) : Runnable {
    override fun run() {
        TODO("[main]")
    }
}
