package nl.brasario.auctionplatform.features.auctiondetail.presentation.items.state

/**
 * Whether a bid row carries the toggle that shows more bids, and which way it points.
 */
enum class ExpandState { NONE, DISABLED, COLLAPSED, EXPANDED }
