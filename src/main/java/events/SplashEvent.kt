package events

import tracking.AnalyticsEvent

/**
 * The app was opened for the first time.
 */
object SplashEvent : AnalyticsEvent("first_open")
