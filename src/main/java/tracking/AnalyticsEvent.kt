package tracking

/**
 * Something the user did that analytics counts, with its name and properties.
 */
abstract class AnalyticsEvent(val name: String, val properties: Map<String, Any?> = emptyMap())
