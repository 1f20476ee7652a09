/*
 * The screenshot page against the stand-in: records grouped by date, picking a date, deleting one
 * record (gone on the stand-in), a pushed screenshot, and clearing all (past the first page) after
 * the confirmation.
 */
package app.devicedetail

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import util.ServerTimeFormat

@RunWith(RobolectricTestRunner::class)
class ScreenshotFragmentTest {
    /**
     * A new DetailScreen for each test, because JUnit builds a fresh test instance per test
     * method, so the server state starts over every time.
     */
    private val screen = DetailScreen()

    @After fun stop() = screen.close()

    /**
     * Reads the first device's screenshots array from the server's live Gson state. Adding to it
     * seeds records, and reading it later shows what the deletes left.
     */
    private fun shots() = screen.server.state["devices"].asJsonArray[0].asJsonObject["screenshots"].asJsonArray

    @Test fun picksADateAndDeletesOneRecord() {
        screen.open(ScreenshotFragment(), "截屏记录")
        screen.await { screen.text("共 3 张截图") != null }
        // s3, the violation record, is from a day earlier than the newest one, shown first.
        val date = ServerTimeFormat.format(shots()[2].asJsonObject["timestamp"].asString).substringBefore(' ')
        assertEquals(null, screen.text("违规抓拍", part = true))
        // Each date button reads the day followed by a full-width opening parenthesis, and first()
        // fails the test when no button matches.
        screen.views().filterIsInstance<Button>().first { it.text.startsWith("$date（") }.performClick()
        screen.await { screen.text("违规抓拍", part = true) != null }
        val record = screen.text("违规抓拍", part = true)!!
        // The delete control is taken to be the view right after the record's text in the same
        // parent, so reordering the row's views breaks this lookup.
        val list = record.parent as ViewGroup
        list.getChildAt(list.indexOfChild(record) + 1).performClick() // its "删除"
        screen.await { screen.text("共 2 张截图") != null }
        // Checks both sides of the delete: the record is gone from the server's state, and a
        // DELETE for child c1 and record s3 was sent.
        assertTrue(shots().none { it.asJsonObject["id"].asString == "s3" })
        assertTrue(screen.server.requests.any { it.method == "DELETE" && it.path!!.endsWith("/screenshots/c1/s3") })
    }

    @Test fun aPushedScreenshotShowsWithoutAReload() {
        // The socket must be open before the push, or the page never receives it.
        screen.connect()
        screen.open(ScreenshotFragment(), "截屏记录")
        screen.await { screen.text("共 3 张截图") != null }
        screen.server.push("screenshot:taken", """{"childId":"c1"}""")
        // The count reaches 4 with the page still open, so the push alone made it reload.
        screen.await { screen.text("共 4 张截图") != null }
    }

    @Test fun clearsAllRecordsPastTheFirstPageAfterTheConfirmation() {
        val older = Instant.now().minus(3, ChronoUnit.DAYS).toString()
        // 102 extra records plus the three already there give the 105 awaited next, and all the
        // new ones share one timestamp three days back.
        for (i in 1..102) shots().add(JsonParser.parseString("""{"id":"x$i","childId":"c1","imageUrl":"/files/x$i.png","type":"auto","timestamp":"$older"}"""))
        screen.open(ScreenshotFragment(), "截屏记录")
        screen.await { screen.text("共 105 张截图") != null }
        screen.text("清空全部记录")!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotNull(dialog)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Records are deleted with one request each, so this wait allows thirty seconds.
        screen.await(30_000) { screen.text("暂无截屏记录") != null } // 105 deletes, one by one
        assertEquals(0, shots().size())
    }
}
