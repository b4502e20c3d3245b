package nl.brasario.auctionplatform.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import contextdecor.ContextDecorator
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import nl.brasario.auctionplatform.ApplicationComponent
import nl.brasario.auctionplatform.features.alarm.repository.AlarmRepository

/**
 * Receives the alarms set on lots.
 */
class AlarmBroadcastReceiver : BroadcastReceiver() {
    lateinit var alarmRepository: AlarmRepository
    lateinit var contextDecorator: ContextDecorator
    lateinit var baseUrl: String

    override fun onReceive(context: Context, intent: Intent) {
        (BroadcastReceiverComponentManager.generatedComponent(context) as ApplicationComponent).injectAlarmReceiver(this)
    }
}
