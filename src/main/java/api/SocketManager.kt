/*
 * The app's one socket to the server: parent commands go out through it, and pushed events reach
 * the handlers registered per event name. Several handlers may listen to one event; a handler is
 * removed by identity. currentActivity is the activity in the foreground, or null, so pushes can
 * choose between an in-app prompt and a system notification.
 * The socket is okhttp's WebSocket at ApiClient.baseUrl + "/socket" (ws/wss), the stored token as
 * a Bearer header; each text frame is {"event": name, "data": {...}} both ways, and incoming events
 * reach their handlers on the main thread.
 */
package api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import storage.AppPrefs
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object SocketManager {
    @JvmField val instance: SocketManager = this

    @JvmField var currentActivity: Activity? = null

    private val handlers = ConcurrentHashMap<String, CopyOnWriteArrayList<(JSONObject) -> Unit>>()

    /** The socket open or opening (null after a failure or close), the address and token it went with. */
    @Volatile private var socket: WebSocket? = null
    private var socketUrl: String? = null
    private var socketToken: String? = null
    @Volatile private var open = false

    /**
     * Connects once; later calls while connected or connecting do nothing, a call after a failure,
     * a change of ApiClient.baseUrl or of the stored token (another account) connects anew.
     */
    @Synchronized
    fun connect() {
        val url = ApiClient.baseUrl.replaceFirst("http", "ws") + "/socket"
        val token = AppPrefs.prefs?.getString("token", null)
        if (socket != null && url == socketUrl && token == socketToken) return
        socket?.cancel()
        open = false
        val builder = Request.Builder().url(url)
        token?.let { builder.addHeader("Authorization", "Bearer $it") }
        socketUrl = url
        socketToken = token
        socket = ApiClient.httpClient.newWebSocket(builder.build(), Listener())
    }

    private class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = mark(webSocket, true)

        override fun onMessage(webSocket: WebSocket, text: String) {
            val json = runCatching { JSONObject(text) }.getOrNull() ?: return
            val data = json.optJSONObject("data") ?: JSONObject()
            val list = handlers[json.optString("event")] ?: return
            Handler(Looper.getMainLooper()).post { list.forEach { it(data) } }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = mark(webSocket, false)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = mark(webSocket, false)
    }

    /** Records that webSocket opened or ended; an ended one is forgotten so connect() opens anew. */
    @Synchronized
    private fun mark(webSocket: WebSocket, opened: Boolean) {
        if (webSocket !== socket) return
        open = opened
        if (!opened) socket = null
    }

    @JvmStatic
    fun addHandler(event: String, handler: (JSONObject) -> Unit) {
        handlers.getOrPut(event) { CopyOnWriteArrayList() }.add(handler)
    }

    @JvmStatic
    fun addListener(event: String, handler: (JSONObject) -> Unit) = addHandler(event, handler)

    fun removeHandler(event: String, handler: (JSONObject) -> Unit) {
        handlers[event]?.remove(handler)
    }

    /** Sends one event; false when it could not be sent (not connected). */
    fun emit(event: String, data: JSONObject): Boolean {
        val s = socket
        return open && s != null && s.send(JSONObject().put("event", event).put("data", data).toString())
    }

    /** Locks the child's screen for minutes, leaving packages usable (null: none). */
    fun lockScreen(packages: List<String>?, childId: String, minutes: Int): Boolean =
        emit("parent:lockScreen", JSONObject().put("childId", childId).put("minutes", minutes)
            .put("allowedPackages", JSONArray(packages.orEmpty())))

    /** Unlocks the child's screen: once (false), or lifting today's control (true). */
    fun unlockScreen(childId: String, exemptToday: Boolean): Boolean =
        emit("parent:unlockScreen", JSONObject().put("childId", childId).put("exemptToday", exemptToday))

    /** Asks the child device to report its installed apps again. */
    fun requestApps(childId: String) {
        emit("parent:requestApps", JSONObject().put("childId", childId))
    }

    /** Asks the child device to fetch its rules again. */
    fun syncRules(childId: String) {
        emit("parent:syncRules", JSONObject().put("childId", childId))
    }
}
