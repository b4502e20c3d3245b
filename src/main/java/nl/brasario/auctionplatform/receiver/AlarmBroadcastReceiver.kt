/*
 * Handles a lot alarm broadcast. It injects its fields, reads the lot id from the intent, and on
 * an IO coroutine looks up the stored alarm and posts a high-importance notification for it.
 * goAsync keeps the broadcast alive until the lookup and the notify are done. An intent without a
 * lot id, or a lot with no stored alarm, posts nothing.
 */
package nl.brasario.auctionplatform.receiver

import alarmsupport.AlarmSupport
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.app.PendingIntent
import android.net.Uri
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import contextdecor.ContextDecorator
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.ApplicationComponent
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.alarm.database.AlarmEntity
import nl.brasario.auctionplatform.features.alarm.repository.AlarmRepository
import nl.brasario.auctionplatform.settings.model.AlarmSettings

/**
 * Receives the alarms set on lots, and tells the user that the lot closes soon.
 */
class AlarmBroadcastReceiver : BroadcastReceiver() {
    lateinit var alarmRepository: AlarmRepository
    lateinit var contextDecorator: ContextDecorator
    /**
     * Prefix of the lot links that the notification opens.
     */
    lateinit var baseUrl: String

    override fun onReceive(context: Context, intent: Intent) {
        (BroadcastReceiverComponentManager.generatedComponent(context) as ApplicationComponent).injectAlarmReceiver(this)
        val lotId = intent.getStringExtra(AlarmSupport.EXTRA_LOT_ID) ?: return
        // Taken only after the lot id check and finished once the coroutine has run, so the system
        // waits for the background work.
        val result = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            alarmRepository.alarm(lotId)?.let { notify(contextDecorator.decorate(context), it) }
            result.finish()
        }
    }

    /**
     * Tapping the notification opens the lot's page.
     */
    private fun notify(context: Context, alarm: AlarmEntity) {
        val granted = ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
        // Before API 33 notifications need no runtime grant, so only newer systems are stopped by
        // a missing permission.
        if (android.os.Build.VERSION.SDK_INT >= 33 && !granted) return
        val manager = NotificationManagerCompat.from(context)
        // Creating a channel that already exists is harmless, so it is done on every alarm.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(context.getString(R.string.auction_alarm))
                .build(),
        )
        // setPackage keeps the link inside this app; a url of "lot/42" opens baseUrl followed by
        // "/lot/42".
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("$baseUrl/${alarm.url}")).setPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_alarm)
            .setContentTitle(alarm.title)
            .setContentText(context.getString(R.string.auction_alarm_closing, AlarmSettings().minutesBefore))
            .setContentIntent(PendingIntent.getActivity(context, alarm.lotId.hashCode(), link, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        // The lot id's hash serves as both the request code and the notification id, so a later
        // alarm for the same lot replaces its notification.
        manager.notify(alarm.lotId.hashCode(), notification)
    }

    private companion object {
        const val CHANNEL_ID = "auction_alarm"
    }
}
