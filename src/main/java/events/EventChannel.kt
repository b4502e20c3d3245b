package events

import analytics.Analytics
import tracking.AnalyticsEvent

/**
 * The channel of page views to the analytics service in use: [client] takes a page's parameters,
 * then its view.
 */
class EventChannel(analytics: Analytics) {
    val client = PageClient(analytics)
}

class PageClient(private val analytics: Analytics) {
    fun setPageParameters(parameters: Map<String, String>) = analytics.updateSessionAttributes(parameters)

    fun track(event: AnalyticsEvent) = analytics.trackEvent(event)
}
