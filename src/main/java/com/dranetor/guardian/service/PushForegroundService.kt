/*
 * Runs a sticky foreground service that keeps the socket connected and schedules a heartbeat on
 * the main thread. onCreate builds the ongoing notification, enters the foreground, connects and
 * then posts the heartbeat. onStartCommand reconnects on every start request, and onDestroy
 * removes any heartbeat still queued.
 */
package com.dranetor.guardian.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import api.SocketManager
import com.dranetor.guardian.MainActivity
import com.dranetor.guardian.R
import notification.NotificationHelper
import task.HeartbeatTask

/** 前台服务 + Socket + 心跳 */
class PushForegroundService : Service() {
    val handler = Handler(Looper.getMainLooper())
    private var heartbeatTask: HeartbeatTask? = null

    override fun onCreate() {
        super.onCreate()
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (NotificationHelper.getChannel(nm) == null) {
                val ch = NotificationHelper.createChannel()
                NotificationHelper.configure(ch)
                nm.createNotificationChannel(ch)
            }
            NotificationHelper.createBuilder(this)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }

        // Tapping the notification opens MainActivity, and CLEAR_TOP reuses an instance already in
        // the task. Android 12 and later require FLAG_IMMUTABLE.
        val pi = PendingIntent.getActivity(
            this, 1,
            Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        val notification = builder
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("小夕有护")
            .setContentText("在线守护中 · 实时接收孩子端提醒")
            .setOngoing(true)
            .setContentIntent(pi)
            .build()

        // The notification is built first because startForeground needs it; 100 is the id that
        // identifies this notification.
        startForeground(100, notification)
        SocketManager.connect()
        // Removes any task that is already posted before replacing it, so only one heartbeat stays
        // queued.
        heartbeatTask?.let { handler.removeCallbacks(it) }
        heartbeatTask = HeartbeatTask(2, this)
        handler.postDelayed(heartbeatTask!!, 60_000)
    }

    /**
     * START_STICKY lets the system recreate the service after killing it, and it may then pass a
     * null intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SocketManager.connect()
        return START_STICKY
    }

    override fun onDestroy() {
        heartbeatTask?.let { handler.removeCallbacks(it) }
        heartbeatTask = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
