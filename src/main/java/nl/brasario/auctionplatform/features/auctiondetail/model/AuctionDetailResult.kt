package nl.brasario.auctionplatform.features.auctiondetail.model

/**
 * The state of the lot page's lot: open for bids, or closed with its outcome.
 */
sealed class AuctionDetailResult {
    abstract val auctionDetail: AuctionDetail

    data class Open(override val auctionDetail: AuctionDetail) : AuctionDetailResult()

    /**
     * A closed lot: [wonBy] is the bidder of the winning bid, if any; [nextLotId] the lot of the
     * same auction that follows.
     */
    data class Closed(
        override val auctionDetail: AuctionDetail,
        val orderId: String?,
        val nextLotId: String?,
        val laughingSecond: Boolean,
        val wonBy: String?,
        val finalPrice: Long?,
        val orderIdPending: Boolean,
    ) : AuctionDetailResult() {
        val hasNextLot get() = nextLotId != null
        val didWinAuction get() = wonBy != null
    }
}
