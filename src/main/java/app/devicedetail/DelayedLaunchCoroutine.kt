/*
 * Waits 400 ms, then, only if the dialog is still showing, starts the feed-task load on the main
 * dispatcher without awaiting it.
 */
package app.devicedetail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 延迟 400ms 后，若窗口仍在显示则在主线程启动投稿列表拉取 */
internal suspend fun delayedLaunchCoroutine(dialog: FeedSubmitDialog) {
    delay(400)
    if (dialog.isShowing) {
        GlobalScope.launch(Dispatchers.Main) { dialog.loadListCoroutine() }
    }
}
