package tracking

import analytics.Analytics
import nl.brasario.auctionplatform.features.main.model.AnalyticsScreen

/**
 * Reports screens and events to the analytics service in use.
 */
class AnalyticsTracker(private val analytics: Analytics) {
    fun track(event: AnalyticsEvent) {
        analytics.trackEvent(event)
    }

    fun trackScreen(screen: AnalyticsScreen) {
        analytics.trackScreenView(screen)
    }
}
