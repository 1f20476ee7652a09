/*
 * The location page against the stand-in: the position on the map with tiles from the stand-in,
 * the track of the last days with its summary, a pushed position, and navigation through a map
 * app with its web page when the app is missing.
 */
package app.devicedetail

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.overlay.Polyline
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Each test opens the location page itself, and open() starts the screen.
 */
@RunWith(RobolectricTestRunner::class)
class LocationTrackFragmentTest {
    private val screen = DetailScreen()

    @After fun stop() = screen.close()

    /**
     * Waits for the seeded address, then checks the page's latitude against it.
     */
    @Test fun showsThePositionOnAMapWithTilesFromTheStandIn() {
        val page = screen.open(LocationTrackFragment(), "位置轨迹")
        screen.await { screen.text("北京市东城区", part = true) != null }
        assertEquals(39.9087, page.latitude, 1e-9)
        val map = page.mapView
        // Drawing makes the map ask for tiles; its size is nonzero because await laid the window
        // out at 1080x1920, and createBitmap refuses a zero size.
        map.draw(Canvas(Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888)))
        // Tiles must be requested from the server under /app/tiles/.
        screen.await { screen.server.requests.any { it.path!!.startsWith("/app/tiles/DataServer?T=vec_w") } }
    }

    @Test fun showsTheTrackOfTheLastDays() {
        val page = screen.open(LocationTrackFragment(), "位置轨迹")
        screen.text("近7天")!!.performClick()
        // Seven days give 4 points in a single Polyline, and one day gives 3.
        screen.await { page.tvTrackSummary.text == "最近 7 天共 4 个位置点" }
        assertEquals(4, page.mapView.overlays.filterIsInstance<Polyline>().single().actualPoints.size)
        screen.text("近1天")!!.performClick()
        screen.await { page.tvTrackSummary.text == "最近 1 天共 3 个位置点" }
    }

    @Test fun aPushedPositionMovesTheMap() {
        // The socket must be open before the page so the location push reaches it.
        screen.connect()
        val page = screen.open(LocationTrackFragment(), "位置轨迹")
        screen.await { screen.text("北京市东城区", part = true) != null }
        // The pushed position for c1 replaces the seeded one and is shown with its address and 刚刚.
        screen.server.push("location", JSONObject().put("childId", "c1").put("latitude", 31.2304).put("longitude", 121.4737).put("address", "上海市黄浦区"))
        screen.await { screen.text("上海市黄浦区 · 刚刚") != null }
        assertEquals(121.4737, page.longitude, 1e-9)
    }

    /**
     * Both chooser entries are driven through the dialog's list view by position.
     */
    @Test fun navigatesThroughAMapAppOrItsWebPage() {
        screen.open(LocationTrackFragment(), "位置轨迹")
        screen.await { screen.text("北京市东城区", part = true) != null }
        screen.text("导航过去")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Entry 0 of the chooser starts the app with an androidamap navi URI.
        val app = shadowOf(screen.activity).nextStartedActivity
        assertEquals("com.autonavi.minimap", app.`package`)
        assertTrue(app.dataString!!.startsWith("androidamap://navi?"))

        // Without the app installed, its web page opens.
        shadowOf(screen.activity.application).checkActivities(true)
        // After checkActivities(true), starting an intent that nothing resolves fails; only this
        // web URL is registered, to a browser, so entry 1 must fall back to its page.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://map.baidu.com/"))
        shadowOf(screen.activity.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.browser"; name = "Browser" }
        })
        screen.text("导航过去")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals("https://map.baidu.com/", shadowOf(screen.activity).nextStartedActivity.dataString)
    }
}
