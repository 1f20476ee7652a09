/*
 * Periodic work posted on the main thread, chosen by kind: 2 is PushForegroundService's socket
 * heartbeat, which reconnects the socket when it dropped and posts itself again on the service's
 * handler every 60 s (the service removes it there when it is destroyed).
 */
package task

import api.SocketManager
import com.dranetor.guardian.service.PushForegroundService

class HeartbeatTask(private val kind: Int, private val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                SocketManager.connect()
                (target as PushForegroundService).handler.postDelayed(this, 60_000)
            }
        }
    }
}
