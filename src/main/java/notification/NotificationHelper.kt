/*
 * The app's notifications: the channel they go through and the alerts about a child device.
 * An alert's tap opens MainActivity with the extras "childId" and "target" (the alert's kind).
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.dranetor.guardian.MainActivity
import com.dranetor.guardian.R

object NotificationHelper {
    private const val CHANNEL_ID = "guardian_alerts"

    /** The app's channel if it exists already. */
    fun getChannel(manager: NotificationManager): NotificationChannel? =
        manager.getNotificationChannel(CHANNEL_ID)

    fun createChannel(): NotificationChannel =
        NotificationChannel(CHANNEL_ID, "守护提醒", NotificationManager.IMPORTANCE_DEFAULT)

    fun configure(channel: NotificationChannel) {
        channel.description = "孩子端的提醒与申请"
    }

    /** A builder on the app's channel. */
    fun createBuilder(context: Context): Notification.Builder = Notification.Builder(context, CHANNEL_ID)

    /** Posts an alert about childId's device (null: none); kind "lock" marks an unlock request. */
    fun show(context: Context, title: String, text: String, childId: String?, kind: String?) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getChannel(nm) == null) nm.createNotificationChannel(createChannel().also { configure(it) })
            createBuilder(context)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }
        val intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("childId", childId)
            .putExtra("target", kind)
        val id = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        val pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        nm.notify(id, builder.setSmallIcon(R.drawable.ic_launcher_foreground).setContentTitle(title)
            .setContentText(text).setAutoCancel(true).setContentIntent(pi).build())
    }
}
