package nl.brasario.auctionplatform.features.bids.model

/**
 * The tab of my bids in view: the lots still running, or those closed.
 */
enum class BidsToggle { ACTIVE, HISTORIC }
