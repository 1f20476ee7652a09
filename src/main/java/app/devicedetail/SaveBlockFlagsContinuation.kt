/*
 * Saves the blacklist switches, read from the binding at save time, and a toMap copy of
 * entryStates, adding the two nullable block flags, through setContentControl. A confirmation
 * appears only when blockUntitled is non-null, so a change to blockSuspectedGame alone saves
 * silently. Failures show a message and then call observeState.
 */
package app.devicedetail

import api.ApiClient

class SaveBlockFlagsContinuation(
    private val controller: DeviceControlPresenter,
    private val blockSuspectedGame: Boolean?,
    private val blockUntitled: Boolean?,
) : SuspendFunction {
    override suspend fun invoke() {
        try {
            val sn = controller.nav.snProvider()()
            val binding = controller.binding!!
            val blacklistGame = binding.weChatSwitch.isChecked
            val whitelistOnly = binding.qqSwitch.isChecked
            val entries = controller.entryStates.toMap()
            ApiClient.setContentControl(
                sn,
                blacklistGame,
                whitelistOnly,
                entries,
                blockSuspectedGame,
                blockUntitled,
            )
            if (blockUntitled != null) {
                controller.nav.showMessage(
                    if (blockUntitled) "已拦截疑似小游戏（无标题）" else "已允许无标题小程序"
                )
            }
        } catch (e: Exception) {
            controller.nav.showMessage(e.message ?: "保存失败")
            controller.observeState()
        }
    }
}
