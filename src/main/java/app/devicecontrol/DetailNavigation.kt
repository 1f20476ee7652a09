/*
 * What a device-detail page asks of its host (DeviceDetailActivity): the current child's id under
 * the names the pages use, the last loaded device detail, the page title, one toolbar action and
 * short messages.
 */
package app.devicecontrol

import com.dranetor.guardian.model.DeviceDetailResult

interface DetailNavigation {
    fun childId(): String

    fun childIdSupplier(): () -> String

    fun deviceIdProvider(): String

    fun snProvider(): () -> String

    fun detail(): DeviceDetailResult?

    fun setPageTitle(title: String)

    /** A null label removes the toolbar action. */
    fun setAction(label: String?, action: (() -> Unit)?)

    fun showMessage(message: String)

    fun showError(message: String)
}
