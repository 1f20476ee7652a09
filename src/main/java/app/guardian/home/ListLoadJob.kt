/*
 * Loads pending binding requests and renders them only while the fragment's view still exists. Any
 * failure hides the pending section through the binding captured at construction rather than the
 * fragment's current one.
 */
package app.guardian.home

import android.view.View
import app.guardian.databinding.FragmentHomeBinding

/** 加载待处理绑定申请；失败时隐藏该区域 */
class ListLoadJob(private val fragment: HomeFragment, private val binding: FragmentHomeBinding) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            val list = api.ApiClient.getPendingCoparentRequests()
            fragment.binding ?: return
            fragment.renderPendingBindings(list)
        } catch (_: Exception) {
            binding.pendingBindingsSection.visibility = View.GONE
        }
    }
}
