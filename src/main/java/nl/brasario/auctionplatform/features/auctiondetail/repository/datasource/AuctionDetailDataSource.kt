/*
 * Maps each call onto the API service; only the bid and buy calls reshape their arguments by
 * packing them into request bodies.
 */
package nl.brasario.auctionplatform.features.auctiondetail.repository.datasource

import nl.brasario.auctionplatform.features.auctiondetail.AuctionDetailApiService
import nl.brasario.auctionplatform.features.auctiondetail.BidRequest
import nl.brasario.auctionplatform.features.auctiondetail.BuyRequest

/**
 * The back end's lots and bids.
 */
class AuctionDetailDataSource(private val service: AuctionDetailApiService) {
    suspend fun getAuctionDetail(lotId: String) = service.getAuctionDetail(lotId)

    suspend fun getSimilarAuctions(lotId: String) = service.getSimilarAuctions(lotId)

    /**
     * Amount and bidder travel together in a BidRequest body; a null bidder is put into the body
     * as is.
     */
    suspend fun placeBid(lotId: String, amount: Long, bidder: String?) = service.placeBid(lotId, BidRequest(amount, bidder))

    /**
     * The buyer goes into a BuyRequest body, null included.
     */
    suspend fun buy(lotId: String, buyer: String?) = service.buy(lotId, BuyRequest(buyer))
}
