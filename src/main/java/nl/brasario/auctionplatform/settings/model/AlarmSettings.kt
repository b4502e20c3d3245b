package nl.brasario.auctionplatform.settings.model

/**
 * When a lot's alarm goes off: this many minutes before it closes.
 */
data class AlarmSettings(val minutesBefore: Int = 15)
