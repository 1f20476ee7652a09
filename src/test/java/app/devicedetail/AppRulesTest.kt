/*
 * The app rules against the stand-in server, on the detail screen of child c1: the app-guard page
 * (filter, delete, bonus and its end, reload on a push), adding a rule, the app picker on the
 * app-manage page and the feed tasks; then the add-rule dialog's own checks.
 */
package app.devicedetail

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import api.SocketManager
import app.guardian.home.RuleViewHolder
import com.dranetor.guardian.R
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import databinding.DeviceDetailBinding2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * With 1000dp of height, enough rule rows stay attached for row(), which only sees attached
 * RecyclerView children.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class AppRulesTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh DetailScreen and with it a
     * fresh server and a stored parent token.
     */
    private val screen = DetailScreen()
    private val server = screen.server

    @Before fun start() { screen.start() }

    @After fun stop() = screen.close()

    /** Polls as DetailScreen does, also running the main looper's clock 100 ms on each pass. */
    private fun await(done: () -> Boolean) = screen.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /**
     * Waits, up to 5 s, until rules are loaded and the 抖音 row is bound; every test that reads rows
     * relies on this, as the list fills asynchronously.
     */
    private fun openGuard(): AppGuardFragment {
        val page = AppGuardFragment()
        screen.open(page, "应用管控")
        await { page.allRules.isNotEmpty() && row(page, "抖音") != null }
        return page
    }

    /** The shown row of the rule for appName, or null. */
    private fun row(page: AppGuardFragment, appName: String): DeviceDetailBinding2? {
        val list = page.binding!!.ruleList
        // A row that is not attached reads as null, the same as a deleted rule.
        return (0 until list.childCount).map { (list.getChildViewHolder(list.getChildAt(it)) as RuleViewHolder).binding }
            .firstOrNull { it.appNameText.text.toString() == appName }
    }

    /** The first TextView under root whose text starts with text. */
    private fun View.withText(text: String): TextView? =
        screen.views(this).filterIsInstance<TextView>().firstOrNull { it.text.toString().startsWith(text) }

    /**
     * Null when c1 has no rule with this package, which is how deletion is checked.
     */
    private fun rule(pkg: String): JsonObject? = synchronized(server) {
        screen.device().getAsJsonArray("appRules").map { it.asJsonObject }.firstOrNull { it["packageName"].asString == pkg }
    }

    /**
     * Seeded data has three rules, one blocked; the block filter hides 抖音, and clicking the 王者荣耀
     * row's rootClickable removes that rule from the server, dropping the count to 2.
     */
    @Test fun rulesAreFilteredAndDeleted() {
        val page = openGuard()
        val b = page.binding!!
        assertEquals("全部 3", b.chipAll.text.toString())
        assertEquals("禁止 1", b.chipBlock.text.toString())
        b.chipBlock.performClick()
        assertTrue(b.chipBlock.isSelected)
        await { row(page, "抖音") == null }
        assertEquals("禁止", row(page, "王者荣耀")!!.actionText.text.toString())
        b.chipAll.performClick()
        await { row(page, "抖音") != null }
        row(page, "王者荣耀")!!.rootClickable.performClick()
        await { row(page, "王者荣耀") == null }
        assertNull(rule("com.tencent.tmgp.sgame"))
        assertEquals("全部 2", b.chipAll.text.toString())
    }

    /**
     * btnA grants 抖音 bonus time with bonusUntil more than 9 minutes ahead; clicking bonusDivider
     * ends it, resetting bonusUntil to 0 and showing btnA again.
     */
    @Test fun bonusMinutesAreAddedAndEnded() {
        val page = openGuard()
        row(page, "抖音")!!.btnA.performClick()
        await { row(page, "抖音")!!.bonusText.visibility == View.VISIBLE }
        assertTrue(row(page, "抖音")!!.bonusText.text.startsWith("加时中"))
        assertTrue(rule("com.ss.android.ugc.aweme")!!["bonusUntil"].asLong > System.currentTimeMillis() + 9 * 60_000)
        row(page, "抖音")!!.bonusDivider.performClick()
        await { row(page, "抖音")!!.btnA.visibility == View.VISIBLE }
        assertEquals(0L, rule("com.ss.android.ugc.aweme")!!["bonusUntil"].asLong)
    }

    /**
     * Rule r9 goes straight into the server's state, so only a reload set off by the pushed
     * syncRules:ack for c1 can show the 电话 row.
     */
    @Test fun aChildPushReloadsTheRules() {
        SocketManager.connect()
        val page = openGuard()
        synchronized(server) {
            screen.device().getAsJsonArray("appRules").add(JsonParser.parseString(
                """{"id":"r9","packageName":"com.android.dialer","appName":"电话","action":"allow","bonusUntil":0}"""))
        }
        // Pushed again on each pass: the socket may still be opening.
        await {
            server.push("syncRules:ack", """{"childId":"c1","success":true}""")
            row(page, "电话") != null
        }
    }

    /** Picks the time the picker opens with, for the start (true) or end field. */
    private fun pickTime(dialog: AppRuleDialog, start: Boolean) {
        dialog.findViewById<View>(if (start) R.id.tvStartTime else R.id.tvEndTime).performClick()
        // Runs the pending fragment transaction so the picker can be found by its tag.
        screen.idle()
        val picker = screen.activity.supportFragmentManager.findFragmentByTag("ruleTimePicker") as MaterialTimePicker
        // OK is pressed without setting a time, so the field keeps the time the picker opens with:
        // 08:00 for start and 21:00 for end in aRuleIsAdded.
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        screen.idle()
    }

    /**
     * Saves a 45-minute limit on 微信 with Sunday off and the pickers' opening times, then checks
     * the row summary, the stored rule and that the dialog closed.
     */
    @Test fun aRuleIsAdded() {
        val page = openGuard()
        page.binding!!.btnAddRule.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AppRuleDialog
        await { dialog.window!!.decorView.withText("微信") != null }
        dialog.window!!.decorView.withText("微信")!!.performClick()
        dialog.btnLimit.performClick()
        dialog.findViewById<EditText>(R.id.etMinutes).setText("45")
        // withText matches by prefix and takes the first hit; the next line shows this toggles day
        // index 6, which is stored as sun = 0 in weekPlan.
        dialog.window!!.decorView.withText("日")!!.performClick()
        assertFalse(dialog.dayEnabled[6])
        pickTime(dialog, true)
        pickTime(dialog, false)
        dialog.btnSave.performClick()
        await { row(page, "微信") != null }
        assertEquals("每日 45 分钟 · 时段 08:00-21:00", row(page, "微信")!!.summaryText.text.toString())
        val saved = rule("com.tencent.mm")!!
        assertEquals("limit", saved["action"].asString)
        assertEquals("08:00", saved["allowedStart"].asString)
        assertEquals("21:00", saved["allowedEnd"].asString)
        assertEquals("0", saved["weekPlan"].asJsonObject["sun"].asString)
        assertFalse(dialog.isShowing)
    }

    /**
     * The checks run in the order app, mode, then minutes, each refusing with its own toast.
     */
    @Test fun theAddRuleDialogRefusesWhatItCannotSave() {
        openGuard().binding!!.btnAddRule.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AppRuleDialog
        await { dialog.window!!.decorView.withText("微信") != null }
        assertFalse(dialog.btnSave.isEnabled)
        // performClick calls the listener even on a disabled button, so the dialog's own check
        // still runs.
        dialog.btnSave.performClick()
        assertEquals("请先选择应用", ShadowToast.getTextOfLatestToast())
        dialog.window!!.decorView.withText("微信")!!.performClick()
        dialog.btnSave.performClick()
        assertEquals("请选择管控方式", ShadowToast.getTextOfLatestToast())
        dialog.btnLimit.performClick()
        dialog.findViewById<EditText>(R.id.etMinutes).setText("0")
        dialog.btnSave.performClick()
        assertEquals("每日分钟数需在 1-1440 之间", ShadowToast.getTextOfLatestToast())
        screen.idle()
        // No refused save may send a request to an /app-rule path.
        assertTrue(server.requests.none { it.path!!.endsWith("/app-rule") })
    }

    /**
     * 设置 is not offered in the picker; a picker row is clicked through its text's parent, and the
     * second child of a page row removes that app.
     */
    @Test fun appsArePickedAndRemovedOnTheAppManagePage() {
        val page = AppManageFragment()
        screen.open(page, "应用管理")
        page.requireView().findViewById<View>(R.id.btnChooseApps).performClick()
        val picker = ShadowDialog.getLatestDialog() as AppPickerDialog
        await { picker.window!!.decorView.withText("微信") != null }
        assertNull(picker.window!!.decorView.withText("设置"))
        (picker.window!!.decorView.withText("微信")!!.parent as View).performClick()
        (picker.window!!.decorView.withText("抖音")!!.parent as View).performClick()
        assertEquals("确认（已选 2 个）", picker.confirmButton!!.text.toString())
        picker.confirmButton!!.performClick()
        assertEquals("已选 2 个应用", page.requireView().findViewById<TextView>(R.id.tvSummary).text.toString())
        val wechat = page.requireView().withText("微信")!!.parent as ViewGroup
        wechat.getChildAt(1).performClick()
        assertEquals("已选 1 个应用", page.requireView().findViewById<TextView>(R.id.tvSummary).text.toString())
        assertNull(page.requireView().withText("微信"))
    }

    /**
     * A task created for 少儿百科 is stored with appId fa1 and turns its button to 取消; cancelling sets
     * status cancelled and the label gains 已取消.
     */
    @Test fun feedTasksAreCreatedAndCancelled() {
        openGuard().binding!!.btnFeedTasks.performClick()
        val dialog = ShadowDialog.getLatestDialog() as FeedSubmitDialog
        // A lambda, so each call finds the button again after the row is rebound.
        val button = { (dialog.window!!.decorView.withText("少儿百科")!!.parent as ViewGroup).getChildAt(1) as TextView }
        await { dialog.window!!.decorView.withText("少儿百科") != null }
        assertEquals("推送", button().text.toString())
        button().performClick()
        await { button().text.toString() == "取消" }
        // JsonArray.get returns the stored element, so the later status check reads the server's
        // own object.
        val task = synchronized(server) { screen.device().getAsJsonArray("feedTasks")[0].asJsonObject }
        assertEquals("fa1", task["appId"].asString)
        button().performClick()
        await { button().text.toString() == "推送" }
        assertEquals("cancelled", task["status"].asString)
        assertTrue(dialog.window!!.decorView.withText("少儿百科")!!.text.contains("已取消"))

        // A refresh that fails does not end the refreshing.
        synchronized(server) { screen.device().getAsJsonArray("bindings").remove(0) }
        // Counts only requests made after the binding is removed; two more /feed-tasks/ requests
        // within 5 s show the dialog keeps asking.
        val asked = server.requests.size
        await { server.requests.drop(asked).count { it.path!!.contains("/feed-tasks/") } >= 2 }
    }
}
