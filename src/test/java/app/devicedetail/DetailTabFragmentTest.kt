/*
 * The usage and new-app pages against the stand-in: usage per app with the latest logs, and new
 * apps approved, rejected and deleted, with a push bringing a new one.
 */
package app.devicedetail

import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailTabFragmentTest {
    private val screen = DetailScreen()

    @After fun stop() = screen.close()

    /**
     * Takes the first device in the server's state, which these tests treat as c1.
     */
    private fun pending() = screen.server.state["devices"].asJsonArray[0].asJsonObject["pendingApps"].asJsonArray

    @Test fun showsUsagePerAppAndTheLatestLogs() {
        screen.open(DetailTabFragment().apply { tab = DetailPage.USAGE }, "应用使用")
        // Seeded usage totals 1小时22分钟 over 7 days, and the single list holds 3 apps.
        screen.await { screen.text("最近 7 天共使用 1小时22分钟") != null && screen.text("42分钟") != null }
        val list = screen.views().filterIsInstance<RecyclerView>().single()
        assertEquals(3, list.adapter!!.itemCount)
        assertTrue(screen.text("抖音") != null && screen.text("王者荣耀", part = true) != null)
    }

    @Test fun approvesThenDeletesANewApp() {
        screen.open(DetailTabFragment().apply { tab = DetailPage.PENDING_APPS }, "新应用审核")
        // Approving adds the parent's name to the status; deleting leaves the empty text and an
        // empty pendingApps.
        screen.await { screen.text("快手极速版\n待审核") != null }
        screen.text("允许")!!.performClick()
        screen.await { screen.text("快手极速版\n已允许（小明爸爸）") != null }
        assertEquals("approved", pending()[0].asJsonObject["status"].asString)
        screen.text("删除")!!.performClick()
        screen.await { screen.text("暂无新安装的应用") != null }
        assertEquals(0, pending().size())
    }

    @Test fun aPushedNewAppShowsAndCanBeRejected() {
        // connect() opens the socket first so the pendingApps:updated push reaches the page.
        screen.connect()
        screen.open(DetailTabFragment().apply { tab = DetailPage.PENDING_APPS }, "新应用审核")
        screen.await { screen.text("共 1 个新应用") != null }
        screen.server.push("pendingApps:updated", JSONObject().put("childId", "c1")
            .put("newApps", JSONArray().put(JSONObject().put("packageName", "com.example.game").put("appName", "小游戏"))))
        screen.await { screen.text("小游戏\n待审核") != null }
        // The 拒绝 button is found among the siblings of the app's label, so it belongs to the
        // pushed app's row.
        screen.views().filter { it.parent == screen.text("小游戏\n待审核")!!.parent }
            .first { (it as? android.widget.TextView)?.text == "拒绝" }.performClick()
        screen.await { screen.text("小游戏\n已拒绝（小明爸爸）") != null }
        // The pushed app lands after the seeded one, so its status is read at index 1.
        assertEquals("rejected", pending()[1].asJsonObject["status"].asString)
    }
}
