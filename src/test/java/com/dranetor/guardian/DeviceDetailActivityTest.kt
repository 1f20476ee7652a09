/*
 * The device detail screen against the stand-in server, opened for child c1 as parent p1: the
 * overview with renaming and its entries (also after a recreation), device info, the phone lists, the
 * co-parents and the unbind; then a device that is gone, and a socket push reaching the overview.
 */
package com.dranetor.guardian

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import api.SocketManager
import app.devicedetail.DetailScreen
import com.google.gson.JsonObject
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeviceDetailActivityTest {
    private val screen = DetailScreen()
    /**
     * The same server object the screen uses; its events list and state are read below.
     */
    private val server = screen.server

    @After fun stop() = screen.close()

    /**
     * Presses the positive button of the newest dialog. The cast fails the test if that dialog is
     * not an AlertDialog.
     */
    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Counts the entries in the named array of the device's server-side record.
     */
    private fun rows(device: JsonObject, name: String) = device.getAsJsonArray(name).size()

    @Test fun overviewShowsTheDeviceRenamesItAndLeadsToEveryPage() {
        val a = screen.start()
        screen.await { a.title == "小明" && screen.shows("在线 · 电量 76%") }
        // Each label is also the assertion message, so a failure names the entry that is not
        // shown.
        for (label in listOf("设备信息", "黑白名单", "家长管理", "应用管控", "应用管理", "喂养任务", "时间管控", "内容管控",
                "锁屏设置", "位置轨迹", "截屏记录", "应用使用", "新应用审核", "存储清理", "解绑设备")) assertTrue(label, screen.shows(label))
        screen.click("修改备注名")
        val dialog = ShadowDialog.getLatestDialog()
        // The input is looked up in the rename dialog, not in the activity.
        dialog.findViewById<EditText>(R.id.renameInput).setText("平板")
        confirmDialog()
        screen.await { a.title == "平板" && screen.shows("平板") }
        // The new name is checked in the server's record, not only on the screen.
        assertEquals("平板", screen.device("c1")["alias"].asString)
        assertTrue(screen.shows("备注名已修改"))
    }

    @Test fun theOverviewShowsTheDeviceAfterARecreation() {
        screen.start()
        screen.await { screen.shows("在线 · 电量 76%") }
        screen.recreate()
        // Reads screen.activity again, because recreation replaces the activity instance that a
        // held.
        screen.await { screen.activity.result != null && screen.shows("在线 · 电量 76%") }
    }

    @Test fun deviceInfoShowsTheFactsAndCopiesTheSerial() {
        val a = screen.start()
        screen.await { a.result != null }
        screen.click("设备信息")
        screen.await { screen.shows("识别码：SN-C1-0001") && screen.shows("型号：MatePad 11") }
        assertEquals("设备信息", a.title)
        screen.click("复制识别码")
        // primaryClip!! fails here if copying put nothing on the clipboard.
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("SN-C1-0001", clip.getItemAt(0).text.toString())
        assertTrue(screen.shows("识别码已复制，可发给售后"))
    }

    @Test fun phoneListsAddListDeleteAndTellTheChild() {
        val a = screen.start()
        // Connected first, so the rule-sync events sent after each change reach the server's event
        // list.
        screen.connect()
        screen.await { a.result != null }
        screen.click("黑白名单")
        screen.await { screen.shows("17000000000") }
        screen.click("添加到黑名单")
        // Pressing add with empty fields only shows a prompt and creates no entry.
        screen.await { screen.shows("请输入号码") }
        a.findViewById<EditText>(R.id.etBlackNumber).setText("13900000000")
        a.findViewById<EditText>(R.id.etBlackName).setText("骚扰")
        screen.click("添加到黑名单")
        // The number field clearing and the new row appearing together mark a finished add.
        screen.await { a.findViewById<EditText>(R.id.etBlackNumber).text.isEmpty() && screen.shows("13900000000") }
        // The list holds two after one add, so it held one before.
        assertEquals(2, rows(screen.device("c1"), "blacklist"))
        screen.click("白名单")
        screen.await { screen.shows("13800000002") }
        // The number's text sits two levels below the row view, and the row holds the delete
        // button.
        val row = screen.text("13800000001")!!.parent.parent as View
        row.findViewById<View>(R.id.btnDelete).performClick()
        screen.await { !screen.shows("13800000001") }
        assertEquals(1, rows(screen.device("c1"), "whitelist"))
        // There were two changes, an add and a delete, so the test waits for exactly two sync
        // events.
        screen.await { server.events.count { it["event"].asString == "parent:syncRules" } == 2 }
    }

    @Test fun theOwnerRemovesACoParent() {
        val a = screen.start()
        screen.await { a.result != null }
        screen.click("家长管理")
        screen.await { screen.shows("小明妈妈") && screen.shows("奶奶") && screen.shows("待确认") }
        val list = a.findViewById<RecyclerView>(R.id.recyclerCoParents)
        // Only direct children of the list count as rows, so the name match cannot pick a nested
        // view inside a row.
        val row = screen.views(list).first { it.parent === list && screen.text("小明妈妈", root = it) != null }
        row.findViewById<View>(R.id.btnRemoveParent).performClick()
        // The confirmation may open only after the click's work has run, so the test waits for it.
        screen.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirmDialog()
        screen.await { !screen.shows("小明妈妈") }
        // The co-parent removed on screen is the binding for p2 in the server's state.
        assertNull(screen.device("c1").getAsJsonArray("bindings").map { it.asJsonObject }.firstOrNull { it["parentId"].asString == "p2" })
    }

    @Test fun unbindAsksForThePhraseThenLeaves() {
        val a = screen.start()
        screen.await { a.result != null }
        screen.click("解绑设备")
        screen.await { a.findViewById<View>(R.id.confirmInput) != null }
        a.findViewById<EditText>(R.id.confirmInput).setText("解绑")
        screen.click("解绑设备")
        // Any phrase other than the exact one asked for stops at this toast, before a confirmation
        // opens.
        assertEquals("请输入「确认解绑」以继续", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.confirmInput).setText("确认解绑")
        screen.click("解绑设备")
        confirmDialog()
        screen.await { a.isFinishing }
        assertEquals("已解绑", ShadowToast.getTextOfLatestToast())
        // Only p1's binding is checked as gone; other bindings may stay.
        assertTrue(screen.device("c1").getAsJsonArray("bindings").none { it.asJsonObject["parentId"].asString == "p1" })
    }

    @Test fun aDeviceThatIsGoneClosesTheScreen() {
        // The device's first binding is removed before the screen starts, and the screen is
        // expected to finish on its own.
        screen.device("c1").getAsJsonArray("bindings").remove(0)
        val a = screen.start()
        screen.await { a.isFinishing }
    }

    @Test fun pushesAboutTheChildReachTheOverview() {
        val a = screen.start()
        screen.await { a.result != null }
        SocketManager.connect()
        // The sync is sent again on every poll until the server records an event, which shows the
        // socket is open.
        screen.await { SocketManager.syncRules("c1"); server.events.isNotEmpty() }
        // A push for another child must leave this overview unchanged, as the last assertion
        // checks.
        server.push("appStatus:update", JSONObject().put("childId", "c2").put("currentApp", "别的设备"))
        // Going offline changes the state word and keeps the battery figure on the status line.
        server.push("appStatus:update", JSONObject().put("childId", "c1").put("online", false).put("currentApp", "com.tencent.mm"))
        server.push("lock:status", JSONObject().put("childId", "c1").put("locked", true))
        screen.await { screen.shows("当前应用：com.tencent.mm") && screen.shows("锁屏中") && screen.shows("离线 · 电量 76%") }
        // The lock push also sets the lock state on the loaded result.
        assertNotNull(a.result?.lockState)
        assertTrue(!screen.shows("当前应用：别的设备"))
    }
}
