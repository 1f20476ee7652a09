/*
 * Shared by the detail screen tests: the stand-in server, the detail screen of child c1 (parent p1),
 * alone or with a page opened on it, polling until the answer shows, and finding and clicking by text.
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
import com.google.gson.JsonObject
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

    /** Starts the detail screen of c1. */
    fun start(): DeviceDetailActivity {
        val intent = Intent(Intent.ACTION_VIEW).setClassName("com.dranetor.guardian", DeviceDetailActivity::class.java.name)
            .putExtra("childId", "c1")
        controller = Robolectric.buildActivity(DeviceDetailActivity::class.java, intent).setup()
        return activity
    }

    /** Opens page on the detail screen of c1, starting the screen first if it is not running. */
    fun <F : Fragment> open(page: F, title: String): F {
        if (controller == null) start()
        activity.openPage(page, title)
        idle()
        return page
    }

    /** Creates the screen anew, as a rotation does. */
    fun recreate() {
        controller!!.recreate()
    }

    fun close() {
        controller?.pause()?.stop()?.destroy()
        server.shutdown()
    }

    /** Polls (idling the main looper and laying the screen out) until done() holds, at most ms (5 s). */
    fun await(ms: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            idle()
            controller?.get()?.window?.decorView?.let {
                it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                it.layout(0, 0, 1080, 1920)
            }
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun views(v: View = activity.window.decorView): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The first text view under root whose text is text (or, with part, contains it). */
    fun text(text: String, part: Boolean = false, root: View = activity.window.decorView): TextView? =
        views(root).filterIsInstance<TextView>().firstOrNull { if (part) it.text.contains(text) else it.text.toString() == text }

    fun shows(text: String) = text(text) != null

    /** Waits for the shown view with this text that has a click listener (not the title), clicks it and idles. */
    fun click(text: String) {
        fun target() = views().filterIsInstance<TextView>().firstOrNull { it.text.toString() == text && it.hasOnClickListeners() }
        await { target() != null }
        target()!!.performClick()
        await { true }
    }

    /** The stand-in's device with this id. */
    fun device(id: String = "c1"): JsonObject =
        server.state.getAsJsonArray("devices").map { it.asJsonObject }.first { it["id"].asString == id }
}
