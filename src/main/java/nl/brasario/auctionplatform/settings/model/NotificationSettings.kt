package nl.brasario.auctionplatform.settings.model

/**
 * Which push notifications the user wants, and the push channel and token of this device once it
 * has them.
 */
data class NotificationSettings(val enabled: Boolean = true, val channelId: String? = null, val fcmToken: String? = null)
