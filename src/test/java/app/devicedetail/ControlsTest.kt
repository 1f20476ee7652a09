/*
 * Time control, content control and the lock screen, opened on the device detail screen of c1
 * against the stand-in server: what is saved reaches the stand-in and comes back on reopening,
 * lock and unlock go through the socket and the stand-in's lock state comes back, and the form
 * checks show their messages.
 */
package app.devicedetail

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.dranetor.guardian.R
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Pages open on the screen started in start(), which waits until the activity's result is set, so
 * each test begins after that load.
 */
@RunWith(RobolectricTestRunner::class)
class ControlsTest {
    /**
     * A new instance per test, so each test has its own server state.
     */
    private val screen = DetailScreen()

    @Before fun start() {
        val activity = screen.start()
        screen.await { activity.result != null }
    }

    @After fun stop() = screen.close()

    /**
     * Seeded control is 120 minutes with one window, 07:00-21:30; 90 minutes and a second window
     * 08:00-09:30 are saved, and a new page reads them back.
     */
    @Test fun timeControlIsSavedAndComesBack() {
        var page = screen.open(TimeControlFragment(), "时间管控")
        // The form fills asynchronously, so both the minutes and the single row are awaited.
        screen.await { page.binding.etDailyMinutes.text.toString() == "120" && page.binding.windowList.childCount == 1 }
        page.binding.etDailyMinutes.setText("90")
        click(R.id.btnAddTimeWindow)
        pick(field(page.binding.windowList, 1, 0), page, "timePicker", 8, 0)
        pick(field(page.binding.windowList, 1, 2), page, "timePicker", 9, 30)
        click(R.id.btnSaveTimeControl)
        screen.await { screen.shows("时间管控已保存并实时下发") }
        val saved = control().getAsJsonObject("timeControl")
        assertEquals(90, saved["dailyMinutes"].asInt)
        // Compared as exact JSON, so window order and key order matter; the seeded window stays
        // first.
        assertEquals("[{\"start\":\"07:00\",\"end\":\"21:30\"},{\"start\":\"08:00\",\"end\":\"09:30\"}]", saved["windows"].toString())

        // A new fragment instance loads from the server again.
        page = screen.open(TimeControlFragment(), "时间管控")
        screen.await { page.binding.etDailyMinutes.text.toString() == "90" && page.binding.windowList.childCount == 2 }
        assertEquals("09:30", field(page.binding.windowList, 1, 2).text.toString())
    }

    /**
     * 1441 is one above the range and a row with only a start is refused; after deleting that row
     * the server's dailyMinutes is still the seeded 120.
     */
    @Test fun timeControlChecksMinutesAndRows() {
        val page = screen.open(TimeControlFragment(), "时间管控")
        screen.await { page.binding.windowList.childCount == 1 }
        page.binding.etDailyMinutes.setText("1441")
        click(R.id.btnSaveTimeControl)
        screen.await { screen.shows("请输入每日可用分钟数（1-1440）") }
        page.binding.etDailyMinutes.setText("60")
        click(R.id.btnAddTimeWindow)
        pick(field(page.binding.windowList, 1, 0), page, "timePicker", 8, 0) // no end time
        click(R.id.btnSaveTimeControl)
        screen.await { screen.shows("时段格式不正确，请输入如 08:00") }
        (page.binding.windowList.getChildAt(1) as ViewGroup).getChildAt(3).performClick() // 删除
        assertEquals(1, page.binding.windowList.childCount)
        assertEquals(120, control().getAsJsonObject("timeControl")["dailyMinutes"].asInt)
    }

    /**
     * The WeChat tab lists 搜一搜 off and 游戏中心 on; the QQ switch and entry switches are written
     * without a save click, while windows need btnSaveMiniWindows.
     */
    @Test fun contentControlIsSavedAndComesBack() {
        var page = screen.open(ContentControlFragment(), "内容管控")
        screen.await { page.binding.weChatSwitch.isChecked && page.binding.timeListContainer.childCount == 1 }
        assertEquals(listOf("搜一搜" to false, "游戏中心" to true), entries(page))
        page.binding.qqSwitch.performClick()
        screen.await { control()["blockQQWorld"].asBoolean }
        (page.binding.blockedContainer.getChildAt(0) as SwitchCompat).performClick()
        // The key is absent until the toggle is written, so its presence is awaited before its
        // value is read.
        screen.await { control().getAsJsonObject("blockEntries").has("wx-search") }
        assertTrue(control().getAsJsonObject("blockEntries")["wx-search"].asBoolean)
        page.binding.tabQQ.performClick()
        assertEquals(listOf("QQ游戏中心" to false), entries(page))

        (page.binding.timeListContainer.getChildAt(0) as ViewGroup).getChildAt(3).performClick() // 删除
        // With the seeded row deleted, the new row is at index 0, and the saved list holds only
        // 18:00-18:30.
        click(R.id.btnAddMiniWindow)
        pick(field(page.binding.timeListContainer, 0, 0), page, "miniTimePicker", 18, 0)
        pick(field(page.binding.timeListContainer, 0, 2), page, "miniTimePicker", 18, 30)
        click(R.id.btnSaveMiniWindows)
        screen.await { screen.shows("小程序限时已保存，孩子端实时生效") }
        assertEquals("[{\"start\":\"18:00\",\"end\":\"18:30\"}]", control().getAsJsonObject("miniProgramControl")["windows"].toString())

        click(R.id.btnMiniBonus)
        // The bonus is read back through the status text, 10 minutes left.
        screen.await { page.binding.boostStatus.text.toString() == "临时加时中，剩余 10 分钟" }
        page.binding.btnEndBonus.performClick()
        screen.await { page.binding.boostStatus.text.toString() == "当前没有临时加时" }
        assertEquals(0L, control().getAsJsonObject("miniProgramControl")["bonusUntil"].asLong)

        // A new page shows the QQ switch on, the new window and 搜一搜 now blocked.
        page = screen.open(ContentControlFragment(), "内容管控")
        screen.await { page.binding.qqSwitch.isChecked && page.binding.timeListContainer.childCount == 1 }
        assertEquals("18:30", field(page.binding.timeListContainer, 0, 2).text.toString())
        assertEquals(listOf("搜一搜" to true, "游戏中心" to true), entries(page))
    }

    /**
     * An end of 07:05 on the seeded row plus a row with only a start make the save fail, and the
     * server keeps 19:00-20:00.
     */
    @Test fun contentControlWantsAWholeWindow() {
        val page = screen.open(ContentControlFragment(), "内容管控")
        screen.await { page.binding.timeListContainer.childCount == 1 }
        pick(field(page.binding.timeListContainer, 0, 2), page, "miniTimePicker", 7, 5)
        click(R.id.btnAddMiniWindow)
        pick(field(page.binding.timeListContainer, 1, 0), page, "miniTimePicker", 8, 0)
        click(R.id.btnSaveMiniWindows)
        screen.await { screen.shows("时段格式不正确，请选择如 08:00") }
        assertEquals("[{\"start\":\"19:00\",\"end\":\"20:00\"}]", control().getAsJsonObject("miniProgramControl")["windows"].toString())
    }

    /**
     * Turning the limit switch off keeps the save button shown, and saving stores enabled = false.
     */
    @Test fun theMiniProgramLimitIsTurnedOff() {
        var page = screen.open(ContentControlFragment(), "内容管控")
        screen.await { page.binding.appLimitSwitch.isChecked }
        page.binding.appLimitSwitch.performClick()
        assertTrue(screen.activity.findViewById<View>(R.id.btnSaveMiniWindows).isShown)
        click(R.id.btnSaveMiniWindows)
        screen.await { screen.shows("已关闭小程序限制") }
        assertFalse(control().getAsJsonObject("miniProgramControl")["enabled"].asBoolean)
        page = screen.open(ContentControlFragment(), "内容管控")
        // weChatSwitch signals the load, since an unchecked appLimitSwitch is also how the form
        // looks before it.
        screen.await { page.binding.weChatSwitch.isChecked }
        assertFalse(page.binding.appLimitSwitch.isChecked)
    }

    /**
     * connect() waits until the socket can emit, as lock and unlock travel over it; the seeded
     * request asks for 30 minutes.
     */
    @Test fun lockAndUnlockReachTheChildAndItsStateComesBack() {
        screen.connect()
        val page = screen.open(DeviceSettingsFragment(), "锁屏设置")
        val form = page.binding!!
        screen.await { form.pendingRequestCard.visibility == View.VISIBLE }
        assertEquals("申请临时解锁 30 分钟", form.pendingRequestText.text.toString())

        form.durationInput.setText("15")
        form.btnApplyLock.performClick()
        // The toast is checked at once after the click, before the lock state comes back.
        assertEquals("锁屏指令已下发（15 分钟）", ShadowToast.getTextOfLatestToast())
        // Waits on both the server's lockState and the button label turning to unlock.
        screen.await { lockState()["locked"].asBoolean && form.btnApplyLock.text.toString().contains("立即解锁") }
        assertEquals(15, lockState()["durationMinutes"].asInt)

        form.btnApplyLock.performClick()
        screen.await { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // 今日不再管控
        // After the negative button, lockState is unlocked and exemptNote shows.
        screen.await { !lockState()["locked"].asBoolean && form.exemptNote.visibility == View.VISIBLE }
        assertTrue(form.btnApplyLock.text.toString().contains("立即应用锁屏"))

        form.btnPickApps.performClick() // 批准
        screen.await { form.pendingRequestCard.visibility == View.GONE }
        assertEquals("approved", screen.device().getAsJsonArray("tempUnlockRequests")[0].asJsonObject["status"].asString)
    }

    /**
     * Locks for 40 minutes with com.tencent.mm allowed, then checks that both a new page and the
     * same page rebuilt from the back stack show that lock.
     */
    @Test fun aReopenedLockPageShowsTheLockThatHolds() {
        screen.connect()
        var page = screen.open(DeviceSettingsFragment(), "锁屏设置")
        // Set directly on the page, as the app picker is not used here.
        page.allowedPackages += "com.tencent.mm"
        page.binding!!.durationInput.setText("40")
        page.binding!!.btnApplyLock.performClick()
        // Waits until the lock has reached the activity's result.
        screen.await { screen.activity.result?.lockState?.locked == true }
        page = screen.open(DeviceSettingsFragment(), "锁屏设置")
        screen.await { page.binding!!.btnApplyLock.text.toString().contains("立即解锁") }
        assertEquals("40", page.binding!!.durationInput.text.toString())
        assertEquals(listOf("com.tencent.mm"), page.allowedPackages)
        // Back from another page, the same page builds its view again.
        screen.open(TimeControlFragment(), "时间管控")
        // Popping returns to this page instance; binding is null until its view is built again.
        screen.activity.supportFragmentManager.popBackStack()
        screen.await { page.binding != null }
        assertEquals(listOf("com.tencent.mm"), page.allowedPackages)
        // The rebuilt list shows one row per allowed package.
        assertEquals(1, page.binding!!.allowedAppsList.childCount)
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    private fun click(id: Int) = screen.activity.findViewById<View>(id).performClick()

    /** Field child of row index of rows (0 start, 2 end). */
    private fun field(rows: LinearLayout, index: Int, child: Int) = (rows.getChildAt(index) as ViewGroup).getChildAt(child) as EditText

    /** Taps the field, sets the time picker that opens and confirms it. */
    private fun pick(field: EditText, page: Fragment, tag: String, hour: Int, minute: Int) {
        // Clicking the field opens the picker in the page's child fragment manager; idle runs that
        // transaction.
        field.performClick()
        screen.idle()
        val picker = page.childFragmentManager.findFragmentByTag(tag) as MaterialTimePicker
        // hour and minute are set before OK, so the field gets exactly these values.
        picker.hour = hour
        picker.minute = minute
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        screen.idle()
    }

    /**
     * Only SwitchCompat children count, in container order, as pairs of text and checked state.
     */
    private fun entries(page: ContentControlFragment) = (0 until page.binding.blockedContainer.childCount)
        .map { page.binding.blockedContainer.getChildAt(it) }.filterIsInstance<SwitchCompat>()
        .map { it.text.toString() to it.isChecked }

    /**
     * The c1 device's contentControl as it stands on the server now.
     */
    private fun control(): JsonObject = screen.device().getAsJsonObject("contentControl")

    private fun lockState(): JsonObject = screen.device().getAsJsonObject("lockState")
}
