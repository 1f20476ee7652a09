/*
 * Routes socket JSON events to a MainActivity, with value choosing the event kind. New-app events
 * become a throttled on-screen notice. Unlock requests become either a system notification or an
 * in-app prompt. Violation and binding events always post a notification, and any other value
 * hands the JSON to a UI-thread callback.
 */
package app.devicecontrol

import api.SocketManager
import com.dranetor.guardian.MainActivity
import notification.NotificationHelper
import org.json.JSONObject

internal class MainSocketHandler(
    private val runnable: MainActivity,
    private val value: Int
) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        handle(json)
    }

    internal fun handle(json: JSONObject) {
        var active: Boolean
        when (value) {
            0 -> {
                val optString = json.optString("childId")
                val optJSONArray = json.optJSONArray("newApps")
                if (optJSONArray != null) {
                    // A missing newApps array, an empty childId or an empty array ends handling
                    // with no notice.
                    if (optString.length == 0) {
                        return
                    } else if (optJSONArray.length() != 0) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // Same child again within 15 seconds: no new notice
                        if (optString == runnable.pendingTab && currentTimeMillis - runnable.lastBackPressTime < 15000) {
                        } else {
                            // pendingTab and lastBackPressTime hold the last child notified and
                            // the time; for the same child at 10 s and then 20 s the second is
                            // skipped, while one at 26 s notifies again, since a skip leaves the
                            // time at 10 s.
                            runnable.pendingTab = optString
                            runnable.lastBackPressTime = currentTimeMillis
                            // Each index of newApps is turned into text by ActionHandler, and the
                            // results are joined with the ideographic comma.
                            val joinToString = (0 until optJSONArray.length()).joinToString(
                                separator = "、",
                                transform = { ActionHandler(0, optJSONArray)(it) as String }
                            )
                            val clean = NewAppsNotice(runnable, joinToString, optString)
                            runnable.runOnUiThread(clean)
                        }
                    } else {
                        return
                    }
                }
            }
            1 -> {
                val optString = json.optString("childId")
                active = optString.length != 0
                if (active) {
                    json.optLong("requestId")
                    // minutes is 0 when it is missing or not numeric.
                    val optInt = json.optInt("minutes", 0)
                    // With no SocketManager.currentActivity set, a system notification is shown with the
                    // child id and "lock" as its last arguments; otherwise an in-app prompt runs
                    // on the UI thread.
                    if (SocketManager.currentActivity == null) {
                        val what = "孩子申请临时解锁 " + optInt + " 分钟，点击前往处理"
                        NotificationHelper.show(
                            runnable,
                            "⏰ 临时解锁申请",
                            what,
                            optString,
                            "lock"
                        )
                    } else {
                        val unlockRequest = TempUnlockPrompt(runnable, optInt, 1, optString)
                        runnable.runOnUiThread(unlockRequest)
                    }
                }
            }
            2 -> {
                val optString = json.optString("childId")
                val optString2 = json.optString("appName")
                active = optString2.length > 0
                // An empty appName picks the generic bypass message instead of naming the app.
                var nonEmpty: String? = if (active) optString2 else null
                val what = if (nonEmpty != null) "孩子尝试使用被管控的应用：" + nonEmpty else "孩子尝试绕过管控，点击查看"
                active = optString.length > 0
                val parentActivity = runnable
                val title = "⚠️ 检测到管控违规"
                // An empty childId is passed as null, so the notification carries no child id.
                nonEmpty = if (active) optString else null
                NotificationHelper.show(parentActivity, title, what, nonEmpty, null)
            }
            3 -> {
                NotificationHelper.show(
                    runnable,
                    "📨 新的绑定申请",
                    "有设备申请绑定到您的账号，请打开APP确认",
                    null,
                    null
                )
            }
            else -> {
                val callback = UnlockHandledNotice(8, runnable, json)
                runnable.runOnUiThread(callback)
            }
        }
    }
}
