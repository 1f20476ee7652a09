/*
 * Function object returning a new DeviceDetailFragment on every call; the shared instance holds no
 * state.
 */
package app.devicecontrol

import app.devicedetail.DeviceDetailFragment

internal class ControllerFactory : () -> Any? {
    override fun invoke(): Any? {
        return DeviceDetailFragment()
    }

    companion object {
        internal val instance: ControllerFactory = ControllerFactory()
    }
}
