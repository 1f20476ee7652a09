/*
 * The device detail screen against the stand-in server, opened for child c1 as parent p1: the
 * overview with renaming and its entries, device info, the phone lists, the co-parents and the
 * unbind; then a device that is gone, and a socket push reaching the overview.
 */
package com.dranetor.guardian

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.SocketManager
import com.google.gson.JsonObject
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DeviceDetailActivityTest {
    private val server = StandInServer()

    @Before fun start() {
        server.start()
        ApiClient.baseUrl = server.url()
        AppPrefs.prefs!!.edit().putString("token", "seed-token-parent").commit()
    }

    private var screen: ActivityController<DeviceDetailActivity>? = null

    @After fun stop() {
        screen?.pause()?.stop()?.destroy()
        server.shutdown()
    }

    private fun open(): DeviceDetailActivity {
        val intent = Intent(Intent.ACTION_VIEW).setClassName("com.dranetor.guardian", DeviceDetailActivity::class.java.name)
            .putExtra("childId", "c1")
        return Robolectric.buildActivity(DeviceDetailActivity::class.java, intent).setup().also { screen = it }.get()
    }

    /** Polls (idling the main looper and laying the screen out) until done() holds, at most 5 s. */
    private fun DeviceDetailActivity.await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val root = window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun View.withText(text: String): TextView? = views(this).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    private fun DeviceDetailActivity.shows(text: String) = window.decorView.withText(text) != null

    /** Clicks the shown view with this text that has a click listener (not the title). */
    private fun DeviceDetailActivity.click(text: String) {
        fun target() = views(window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text && it.hasOnClickListeners() }
        await { target() != null }
        target()!!.performClick()
        await { true }
    }

    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun device(id: String): JsonObject =
        server.state.getAsJsonArray("devices").map { it.asJsonObject }.first { it["id"].asString == id }

    private fun rows(list: JsonObject, name: String) = list.getAsJsonArray(name).size()

    @Test fun overviewShowsTheDeviceRenamesItAndLeadsToEveryPage() {
        val a = open()
        a.await { a.title == "小明" && a.shows("在线 · 电量 76%") }
        for (label in listOf("设备信息", "黑白名单", "家长管理", "应用管控", "应用管理", "喂养任务", "时间管控", "内容管控",
                "锁屏设置", "位置轨迹", "截屏记录", "应用使用", "新应用审核", "存储清理", "解绑设备")) assertTrue(label, a.shows(label))
        a.click("修改备注名")
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.renameInput).setText("平板")
        confirmDialog()
        a.await { a.title == "平板" && a.shows("平板") }
        assertEquals("平板", device("c1")["alias"].asString)
        assertTrue(a.shows("备注名已修改"))
    }

    @Test fun deviceInfoShowsTheFactsAndCopiesTheSerial() {
        val a = open()
        a.await { a.result != null }
        a.click("设备信息")
        a.await { a.shows("识别码：SN-C1-0001") && a.shows("型号：MatePad 11") }
        assertEquals("设备信息", a.title)
        a.click("复制识别码")
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("SN-C1-0001", clip.getItemAt(0).text.toString())
        assertTrue(a.shows("识别码已复制，可发给售后"))
    }

    @Test fun phoneListsAddListAndDelete() {
        val a = open()
        a.await { a.result != null }
        a.click("黑白名单")
        a.await { a.shows("17000000000") }
        a.click("添加到黑名单")
        a.await { a.shows("请输入号码") }
        a.findViewById<EditText>(R.id.etBlackNumber).setText("13900000000")
        a.findViewById<EditText>(R.id.etBlackName).setText("骚扰")
        a.click("添加到黑名单")
        a.await { a.findViewById<EditText>(R.id.etBlackNumber).text.isEmpty() && a.shows("13900000000") }
        assertEquals(2, rows(device("c1"), "blacklist"))
        a.click("白名单")
        a.await { a.shows("13800000002") }
        val row = a.window.decorView.withText("13800000001")!!.parent.parent as View
        row.findViewById<View>(R.id.btnDelete).performClick()
        a.await { !a.shows("13800000001") }
        assertEquals(1, rows(device("c1"), "whitelist"))
    }

    @Test fun theOwnerRemovesACoParent() {
        val a = open()
        a.await { a.result != null }
        a.click("家长管理")
        a.await { a.shows("小明妈妈") && a.shows("奶奶") && a.shows("待确认") }
        val list = a.findViewById<RecyclerView>(R.id.recyclerCoParents)
        val row = views(list).first { it.parent === list && (it as View).withText("小明妈妈") != null }
        row.findViewById<View>(R.id.btnRemoveParent).performClick()
        a.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirmDialog()
        a.await { !a.shows("小明妈妈") }
        assertNull(device("c1").getAsJsonArray("bindings").map { it.asJsonObject }.firstOrNull { it["parentId"].asString == "p2" })
    }

    @Test fun unbindAsksForThePhraseThenLeaves() {
        val a = open()
        a.await { a.result != null }
        a.click("解绑设备")
        a.await { a.findViewById<View>(R.id.confirmInput) != null }
        a.findViewById<EditText>(R.id.confirmInput).setText("解绑")
        a.click("解绑设备")
        assertEquals("请输入「确认解绑」以继续", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.confirmInput).setText("确认解绑")
        a.click("解绑设备")
        confirmDialog()
        a.await { a.isFinishing }
        assertEquals("已解绑", ShadowToast.getTextOfLatestToast())
        assertTrue(device("c1").getAsJsonArray("bindings").none { it.asJsonObject["parentId"].asString == "p1" })
    }

    @Test fun aDeviceThatIsGoneClosesTheScreen() {
        device("c1").getAsJsonArray("bindings").remove(0)
        val a = open()
        a.await { a.isFinishing }
    }

    @Test fun pushesAboutTheChildReachTheOverview() {
        val a = open()
        a.await { a.result != null }
        SocketManager.connect()
        a.await { SocketManager.syncRules("c1"); server.events.isNotEmpty() }
        server.push("appStatus:update", JSONObject().put("childId", "c2").put("currentApp", "别的设备"))
        server.push("appStatus:update", JSONObject().put("childId", "c1").put("online", false).put("currentApp", "com.tencent.mm"))
        server.push("lock:status", JSONObject().put("childId", "c1").put("locked", true))
        a.await { a.shows("当前应用：com.tencent.mm") && a.shows("锁屏中") && a.shows("离线 · 电量 76%") }
        assertNotNull(a.result?.lockState)
        assertTrue(!a.shows("当前应用：别的设备"))
    }
}
