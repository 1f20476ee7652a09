/*
 * The server link against the stand-in server (stubs/server): refusals reach callers as
 * ApiException with the server's message, the stored token goes out as Bearer, and socket events
 * travel both ways through SocketManager.
 */
package api

import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import standin.StandInServer

/**
 * Under Robolectric, main-looper callbacks run only when the test idles the looper, which is why
 * await idles it on every round.
 */
@RunWith(RobolectricTestRunner::class)
class ServerLinkTest {
    private val server = StandInServer()

    /**
     * Each test gets a freshly started server, and baseUrl is pointed at it before any request, so
     * calls made in the test go there instead of the address from the server_url resource.
     */
    @Before fun start() {
        server.start()
        ApiClient.baseUrl = server.url()
    }

    @After fun stop() = server.shutdown()

    /** Polls (idling the main looper) until done() holds, for at most five seconds. */
    private fun await(done: () -> Boolean) {
        // done() is called again on every 20 ms round, so a condition with side effects repeats
        // them until it returns true. The deadline is checked before each sleep, so a condition
        // that never holds fails with "timed out".
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test fun refusalCarriesTheServerMessageAndTheTokenIsSent() = runBlocking {
        // The wrong password must fail with an ApiException that carries the server's message; if
        // no exception or another kind comes back, the cast throws and fails the test.
        val refused = runCatching { ApiClient.login("parent", "wrong") }.exceptionOrNull()
        assertEquals("用户名或密码错误", (refused as ApiException).message)
        val token = ApiClient.login("parent", "123456").token
        // commit writes synchronously, so the token is already stored when getProfile sends its
        // request.
        AppPrefs.prefs!!.edit().putString("token", token).commit()
        assertEquals("小明爸爸", ApiClient.getProfile().nickname)
        // The last request the server recorded is the getProfile call, and it must carry "Bearer "
        // followed by the token that login returned.
        assertEquals("Bearer $token", server.requests.last().getHeader("Authorization"))
    }

    @Test fun socketEventsTravelBothWays() {
        AppPrefs.prefs!!.edit().putString("token", "seed-token-parent").commit()
        val got = mutableListOf<JSONObject>()
        val listener: (JSONObject) -> Unit = { got += it }
        // The handler is registered before connect, and listener is held in a val because
        // removeHandler must receive the same instance.
        SocketManager.addHandler("alert:violation", listener)
        SocketManager.connect()
        // The lockScreen call sits inside await, so it is retried until it returns true.
        await { SocketManager.lockScreen(listOf("com.android.dialer"), "c1", 15) }
        await { server.events.any { it["event"].asString == "parent:lockScreen" } }
        // The alert is pushed only after the lockScreen event has reached the server, so the
        // connection has already carried traffic.
        server.push("alert:violation", JSONObject().put("childId", "c1").put("appName", "王者荣耀"))
        await { got.isNotEmpty() }
        assertEquals("王者荣耀", got[0].getString("appName"))
        // The handler is removed so it does not stay registered in the shared SocketManager object
        // after this test.
        SocketManager.removeHandler("alert:violation", listener)
    }
}
