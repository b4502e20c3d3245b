package auctionresult

import nl.brasario.auctionplatform.features.activebid.model.ActiveBidAuction

/**
 * What the back end says of a lot with an active bid: still open, ended, or not known.
 */
sealed class ActiveBidAuctionResult

data class ActiveBidAuctionFound(val activeBidAuction: ActiveBidAuction) : ActiveBidAuctionResult()

object ActiveBidAuctionEnded : ActiveBidAuctionResult()

object ActiveBidAuctionError : ActiveBidAuctionResult()
