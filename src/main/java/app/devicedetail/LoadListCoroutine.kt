/*
 * Loads feed tasks into the dialog, re-rendering if it is still shown; failures are silently
 * ignored.
 */
package app.devicedetail

import api.ApiClient

/** 拉取投稿列表，并在窗口仍存活时触发重新渲染 */
internal suspend fun FeedSubmitDialog.loadListCoroutine() {
    try {
        feedTasks = ApiClient.getFeedTasks(childId)
        if (isShowing) renderAppList()
    } catch (_: Exception) {}
}
