/*
 * Wraps several unrelated no-argument actions in one function object, chosen by kind. Each branch
 * casts target to the type that kind expects, so a mismatched pair throws ClassCastException when
 * invoked, not when constructed.
 */
package app.guardian.home

import androidx.lifecycle.lifecycleScope
import app.devicedetail.AppGuardFragment
import app.devicedetail.BaseDialog
import app.devicedetail.UnbindFragment
import app.guardian.home.devicedetail.UnbindJob
import app.devicecontrol.DeviceDetailAccessor
import com.dranetor.guardian.DeviceDetailActivity
import kotlinx.coroutines.launch

/** 按 kind 分派的无参回调 */
class SwitchAction(private val kind: Int, private val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as ChildDevicesFragment).loadDevices()
        1 -> (target as HomeFragment).loadDevices()
        2 -> (target as AppGuardFragment).loadApps()
        // Kind 3 returns the accessor's result cast to Boolean.
        3 -> DeviceDetailAccessor((target as app.devicedetail.UnlockRequestFragment).nav as DeviceDetailActivity, 2).invoke() as Boolean
        4 -> (target as BaseDialog).dismiss()
        5 -> {
            val fragment = target as UnbindFragment
            // Unbinding runs in the view lifecycle scope, so it is cancelled if the view is
            // destroyed; this branch returns Unit at once without waiting for it.
            fragment.viewLifecycleOwner.lifecycleScope.launch { UnbindJob(fragment)() }
            Unit
        }
        else -> Unit
    }
}
