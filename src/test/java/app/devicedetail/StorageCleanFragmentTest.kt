/*
 * The storage-clean page against the stand-in: the scan through the socket, five apps a page,
 * choosing an app and cleaning it (gone from the next scan); a scan with the socket down, and a
 * scan that gets no answer.
 */
package app.devicedetail

import android.os.Looper
import api.ApiClient
import api.SocketManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StorageCleanFragmentTest {
    private val screen = DetailScreen()

    @After fun stop() = screen.close()

    /**
     * Returns the status line's text. binding!! fails the test if the page's view is gone.
     */
    private fun status(page: StorageCleanFragment) = page.binding!!.statusText.text.toString()

    @Test fun scansPagesCleansAChosenAppAndRescans() {
        // The scan travels over the socket, so the socket is connected before the page opens.
        screen.connect()
        val page = screen.open(StorageCleanFragment(), "存储清理")
        screen.await { status(page).startsWith("共 6 个应用可清理") }
        val rows = page.binding!!.listContainer
        // Six apps at five a page give five rows here and leave one for page 2.
        assertEquals(5, rows.childCount)
        screen.text("下一页")!!.performClick()
        screen.await { screen.text("第 2 / 2 页") != null }
        assertEquals(1, rows.childCount)
        screen.text("上一页")!!.performClick()
        screen.await { screen.text("第 1 / 2 页") != null }

        rows.getChildAt(0).performClick() // 微信, the largest
        // Selecting one row puts the number of chosen items and their total size on the button.
        assertEquals("清理选中的 1 项（1.00 GB）", page.binding!!.cleanButton.text.toString())
        page.binding!!.cleanButton.performClick()
        screen.await { status(page).startsWith("共 5 个应用可清理") }
        // Takes the last clean request the server received over the socket; its first package must
        // be the one chosen.
        val clean = screen.server.events.last { it["event"].asString == "parent:requestStorageClean" }["data"].asJsonObject
        assertEquals("com.tencent.mm", clean["packages"].asJsonArray[0].asString)
        assertEquals(null, screen.text("微信"))
        // The server's own app list no longer holds the cleaned package, and that is why the
        // rescan counts 5.
        val left = screen.server.state["devices"].asJsonArray[0].asJsonObject["storage"].asJsonObject["apps"].asJsonArray
        assertFalse(left.any { it.asJsonObject["pkg"].asString == "com.tencent.mm" })
    }

    @Test fun aScanWithTheSocketDownShowsItsMessage() {
        // The working address is saved so it can be put back once the socket has failed to
        // connect.
        val base = ApiClient.baseUrl
        ApiClient.baseUrl = "http://127.0.0.1:1/app" // nothing listens: the socket stays down
        SocketManager.connect()
        // The address is restored before the page opens, so only the socket connection used the
        // dead address.
        ApiClient.baseUrl = base
        val page = screen.open(StorageCleanFragment(), "存储清理")
        // Read without waiting: the page shows this message as soon as it opens with the socket
        // down.
        assertEquals("未连接到服务器，请检查网络后重试", status(page))
        assertFalse(page.binding!!.cleanButton.isEnabled)
    }

    @Test fun aScanWithNoAnswerTimesOut() {
        screen.connect()
        val page = screen.open(StorageCleanFragment(), "存储清理")
        screen.await { status(page).startsWith("共 6 个应用可清理") }
        screen.server.state["devices"].asJsonArray[0].asJsonObject.addProperty("id", "c1-offline") // the child stops answering
        shadowOf(screen.activity).clickMenuItem(0) // the toolbar's "重新扫描"
        // Right after the menu click, the page is back to scanning.
        assertEquals("正在扫描…", status(page))
        // Moves the clock one second past thirty, so the scan's timeout is due.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31))
        // Runs the main-looper work that is now due, including the timeout.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("扫描超时，请确认设备在线后重新扫描", status(page))
    }
}
