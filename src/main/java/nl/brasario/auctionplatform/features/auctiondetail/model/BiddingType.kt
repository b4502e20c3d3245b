package nl.brasario.auctionplatform.features.auctiondetail.model

/**
 * How a bid was placed: with the amount the user chose, or the minimum in one tap.
 */
enum class BiddingType { MANUAL, ONE_CLICK }
