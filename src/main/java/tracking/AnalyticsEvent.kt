package tracking

/**
 * Something the user did that analytics counts, with its name and properties.
 */
abstract class AnalyticsEvent(val name: String, val properties: Map<String, Any?> = emptyMap()) {
    companion object {
        val PHONE_NUMER_HINT_USED = object : AnalyticsEvent("phone_number_hint_used") {}
    }
}

/**
 * Actions the user takes that analytics counts by name alone.
 */
object TrackingAction {
    val NOTIFICATIONS_ENABLED = object : AnalyticsEvent("notifications_enabled") {}
}
