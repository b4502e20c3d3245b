package analytics

import tracking.AnalyticsEvent
import nl.brasario.auctionplatform.features.main.model.AnalyticsScreen

/**
 * An analytics service the app reports screens and events to.
 */
interface Analytics {
    val name: String

    fun initialize()

    fun reset()

    fun updateUserAttributes(attributes: Map<String, Any?>)

    fun updateSessionAttributes(attributes: Map<String, Any?>)

    fun trackEvent(event: AnalyticsEvent)

    fun trackScreenView(screenView: AnalyticsScreen)
}
