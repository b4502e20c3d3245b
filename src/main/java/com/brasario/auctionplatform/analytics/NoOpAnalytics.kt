/*
 * Implements the analytics interface with methods that accept their input and do nothing, so
 * callers can hold an analytics instance where no real backend is configured.
 */
package com.brasario.auctionplatform.analytics

import analytics.Analytics
import tracking.AnalyticsEvent
import nl.brasario.auctionplatform.features.main.model.AnalyticsScreen

internal object NoOpAnalytics : Analytics {

    fun doNothing() = Unit

    override fun initialize() = doNothing()
    override fun reset() = doNothing()
    override fun updateUserAttributes(attributes: Map<String, Any?>) = doNothing()
    override fun updateSessionAttributes(attributes: Map<String, Any?>) = doNothing()
    override fun trackEvent(event: AnalyticsEvent) = doNothing()
    override fun trackScreenView(screenView: AnalyticsScreen) = doNothing()
    /**
     * Reported under the name "unknown" rather than a backend name.
     */
    override val name = "unknown"
}
