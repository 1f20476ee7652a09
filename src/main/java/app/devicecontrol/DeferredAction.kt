/*
 * A deferred action whose meaning is chosen by value, with runnable and handler cast to what that
 * branch needs. Branch 0 runs a callback and then reloads device detail into a
 * DeviceDetailActivity. Branch 1 starts RemoveCoParentAction in a fragment's view scope.
 */
package app.devicecontrol

import androidx.lifecycle.lifecycleScope
import api.ApiClient
import app.devicedetail.RemoveCoParentAction
import app.devicedetail.UnlockRequestFragment
import com.dranetor.guardian.DeviceDetailActivity
import kotlinx.coroutines.launch

internal class DeferredAction(
    private val value: Int,
    private val runnable: Any?,
    private val handler: Any?
) : () -> Unit {
    override fun invoke() {
        execute()
    }

    private fun execute() {
        // A ClassCastException is thrown if the constructor arguments do not match the types the
        // chosen branch expects.
        when (value) {
            0 -> {
                (runnable as () -> Any?).invoke()
                (handler as DeviceDetailActivity).scope.launch {
                    try {
                        val response = ApiClient.getDeviceDetail(handler.childId)
                        handler.result = response
                        val device = response.device
                        // With no device in the reply, an error is shown and the screen is closed
                        // before any binding happens.
                        if (device == null) {
                            handler.showError("设备不存在或已解绑")
                            handler.finish()
                            return@launch
                        }
                        handler.detailFragment.value.bindDetail(device)
                        // The title is replaced only when none is set, so an existing page title
                        // is kept.
                        if (handler.pageTitle.isEmpty()) {
                            handler.updateTitle(device.name.toString())
                        }
                    } catch (e: Exception) {
                        handler.showError(e.message ?: "加载失败")
                    }
                }
            }
            1 -> {
                val fragment = runnable as UnlockRequestFragment
                // The view lifecycle scope cancels the removal if the fragment's view is destroyed
                // first.
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                val scope = viewLifecycleOwner.lifecycleScope
                val targetId = handler as String
                scope.launch {
                    RemoveCoParentAction(fragment, targetId).execute()
                }
            }
        }
    }
}
