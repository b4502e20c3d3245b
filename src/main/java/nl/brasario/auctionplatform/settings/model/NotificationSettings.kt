package nl.brasario.auctionplatform.settings.model

/**
 * Which push notifications the user wants.
 */
data class NotificationSettings(val enabled: Boolean = true)
