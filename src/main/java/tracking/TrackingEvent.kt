package tracking

/**
 * An event named by the screen's [category] and the user's [action].
 */
class TrackingEvent(category: String, action: String) : AnalyticsEvent(action, mapOf("category" to category))
