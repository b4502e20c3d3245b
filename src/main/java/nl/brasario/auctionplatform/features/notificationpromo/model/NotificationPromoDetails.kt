package nl.brasario.auctionplatform.features.notificationpromo.model

/**
 * Whether the notification promo was shown, whether the user then turned notifications on, and
 * when.
 */
data class NotificationPromoDetails(val shown: Boolean = false, val accepted: Boolean = false, val shownAt: Long = 0)
