package com.brasario.auctionplatform.analytics.model

import nl.brasario.auctionplatform.features.main.model.AnalyticsScreen
import tracking.AnalyticsEvent

/**
 * A call held until Tealium and the user context are ready.
 */
sealed class QueueItem {
    data class Event(val event: AnalyticsEvent) : QueueItem()

    data class ScreenView(val view: AnalyticsScreen) : QueueItem()
}
