/*
 * Deletes one screenshot by its id for the current device, then confirms and reloads the list
 * through presenter.loadScreenshots. On failure it shows the error and leaves the list as it is.
 */
package app.devicedetail

import api.ApiClient
import com.dranetor.guardian.model.ScreenshotItem

class DeleteScreenshotContinuation(
    private val presenter: DetailTabFragment,
    private val screenshot: ScreenshotItem,
) : SuspendFunction {
    override suspend fun invoke() {
        try {
            val sn = presenter.nav.snProvider()()
            ApiClient.deleteScreenshotFile(sn, screenshot.id)
            presenter.nav.showMessage("已删除")
            presenter.loadScreenshots()
        } catch (e: Exception) {
            presenter.nav.showMessage(e.message ?: "删除失败")
        }
    }
}
