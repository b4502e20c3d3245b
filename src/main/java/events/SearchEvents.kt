package events

import tracking.AnalyticsEvent

/**
 * The search screen's button to all lots was tapped.
 */
object SearchEvent : AnalyticsEvent("search_all_lots")

/**
 * A page was shown, with the parameters set on the channel before it.
 */
object ScreenViewEvent : AnalyticsEvent("screen_view")
