package nl.brasario.auctionplatform

import nl.brasario.auctionplatform.features.activebid.presentation.ActiveBidService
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

    abstract fun injectActiveBidService(service: ActiveBidService)
}
