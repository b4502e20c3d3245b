package nl.brasario.auctionplatform

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.internal.GeneratedComponent
import nl.brasario.auctionplatform.receiver.AlarmBroadcastReceiver

/**
 * The app graph as Hilt's runtime sees it: where activities get their retained graph from, and the
 * injector of the alarm receiver.
 */
abstract class ApplicationComponent : GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
    abstract fun injectAlarmReceiver(receiver: AlarmBroadcastReceiver)
}
