/*
 * Re-renders the feed dialog after a one-second pause, keeping refreshes at least
 * pollIntervalMillis apart and fetching device detail and feed tasks in parallel.
 */
package app.devicedetail

import api.ApiClient
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/** 延迟后按最小刷新间隔节流，并行拉取设备详情与投稿列表，再刷新 setInstalledApps + renderAppList */
internal suspend fun FeedSubmitDialog.dialogRefreshCoroutine() {
    coroutineScope {
        delay(1000)
        if (!isShowing) return@coroutineScope
        // For example, an interval of 3000 ms with the last refresh 1000 ms ago gives a wait of
        // 2000; a non-positive wait skips the delay.
        val wait = pollIntervalMillis - (System.currentTimeMillis() - lastRefreshAt)
        if (wait > 0) delay(wait)
        if (!isShowing) return@coroutineScope
        // The time is stamped before fetching, so a failed fetch still counts toward the throttle.
        lastRefreshAt = System.currentTimeMillis()
        runCatching { coroutineScope {
            val detail = async { ApiClient.getDeviceDetail(childId) }
            val tasks = async { syncCoroutine(this@dialogRefreshCoroutine) }
            setInstalledApps(detail.await().device)
            feedTasks = tasks.await()
            if (isShowing) renderAppList()
        } }
    }
}
