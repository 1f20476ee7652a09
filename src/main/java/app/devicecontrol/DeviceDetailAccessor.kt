/*
 * Reads one DeviceDetailActivity value chosen by size: 0 returns childId, 1 returns result, any
 * other number the owner flag.
 */
package app.devicecontrol

import com.dranetor.guardian.DeviceDetailActivity

internal class DeviceDetailAccessor(
    private val arguments: DeviceDetailActivity,
    private val size: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (size) {
            0 -> arguments.childId
            1 -> arguments.result
            else -> arguments.result?.isOwner == true
        }
    }
}
