package nl.brasario.auctionplatform.features.auctiondetail.model

/**
 * The state of the lot page's lot: open for bids, in its last seconds, closed with its outcome,
 * or waiting for the live connection.
 */
sealed class AuctionDetailResult {
    abstract val auctionDetail: AuctionDetail

    data class Open(override val auctionDetail: AuctionDetail) : AuctionDetailResult()

    /**
     * The laughing second: the lot closed and the user, its runner-up, may buy it too for a few
     * seconds, through the order [orderId] made for them.
     */
    data class LaughingSecond(override val auctionDetail: AuctionDetail, val nextLotId: String?, val orderId: String) : AuctionDetailResult() {
        val hasNextLot get() = nextLotId != null
    }

    /**
     * The live connection was lost ([isReconnecting]) or is back; the lot is as last known.
     */
    data class ConnectionChanged(override val auctionDetail: AuctionDetail, val isReconnecting: Boolean) : AuctionDetailResult()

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
