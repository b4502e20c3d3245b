package nl.brasario.auctionplatform.features.activebid

/**
 * The lot of an active-bid notification could not be set up.
 */
class SetupActiveBidException(message: String) : Exception(message)
