/*
 * Shared by the page tests of this package: the stand-in server, the detail screen of child c1
 * (parent p1) with one page opened on it, and polling until the answer shows.
 */
package app.devicedetail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import api.ApiClient
import api.SocketManager
import com.dranetor.guardian.DeviceDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import prefs.AppPrefs
import standin.StandInServer

class DetailScreen {
    val server = StandInServer()
    private var controller: ActivityController<DeviceDetailActivity>? = null
    val activity: DeviceDetailActivity get() = controller!!.get()

    init {
        server.start()
        ApiClient.baseUrl = server.url()
        AppPrefs.prefs!!.edit().putString("token", "seed-token-parent").commit()
    }

    /** Opens the socket to the stand-in and waits until it is open. */
    fun connect() {
        SocketManager.connect()
        await { SocketManager.emit("parent:hello", JSONObject()) }
    }

    /** Starts the detail screen of c1 and opens page on it. */
    fun <F : Fragment> open(page: F, title: String): F {
        val intent = Intent(Intent.ACTION_VIEW).setClassName("com.dranetor.guardian", DeviceDetailActivity::class.java.name)
            .putExtra("childId", "c1")
        controller = Robolectric.buildActivity(DeviceDetailActivity::class.java, intent).setup()
        activity.openPage(page, title)
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    fun close() {
        controller?.pause()?.stop()?.destroy()
        server.shutdown()
    }

    /** Polls (idling the main looper and laying the screen out) until done() holds, at most 5 s. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            controller?.get()?.window?.decorView?.let {
                it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                it.layout(0, 0, 1080, 1920)
            }
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun views(v: View = activity.window.decorView): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The first text view whose text is text (or, with part, contains it). */
    fun text(text: String, part: Boolean = false): TextView? =
        views().filterIsInstance<TextView>().firstOrNull { if (part) it.text.contains(text) else it.text.toString() == text }
}
