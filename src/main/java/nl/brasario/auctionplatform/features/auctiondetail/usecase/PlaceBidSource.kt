package nl.brasario.auctionplatform.features.auctiondetail.usecase

/**
 * Where a bid was placed from.
 */
enum class PlaceBidSource {
    NOTIFICATION_CENTER,
}
