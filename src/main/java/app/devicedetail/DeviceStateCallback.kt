/*
 * A JSON callback that ignores its payload: kind 0 reloads pending apps only when on that tab, and
 * other kinds set colorIndex and reload screenshots.
 */
package app.devicedetail

import org.json.JSONObject

/** 收到 JSON 数据后按 kind 分支处理 */
class DeviceStateCallback(
    private val kind: Int,
    private val owner: DetailTabFragment
) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        when (kind) {
            0 -> if (owner.tab == DetailPage.PENDING_APPS) owner.loadPendingApps()
            else -> { owner.colorIndex = 1; owner.loadScreenshots() }
        }
    }
}
