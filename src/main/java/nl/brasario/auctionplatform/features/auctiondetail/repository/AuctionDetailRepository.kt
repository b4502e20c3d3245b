/*
 * Passes each lot request straight on to the data source with the same arguments, adding no
 * caching or error handling, so failures reach the caller as thrown exceptions.
 */
package nl.brasario.auctionplatform.features.auctiondetail.repository

import nl.brasario.auctionplatform.features.auctiondetail.repository.datasource.AuctionDetailDataSource

class AuctionDetailRepository(private val dataSource: AuctionDetailDataSource) {
    suspend fun getAuctionDetail(lotId: String) = dataSource.getAuctionDetail(lotId)

    suspend fun getSimilarAuctions(lotId: String) = dataSource.getSimilarAuctions(lotId)

    /**
     * The amount is passed on unchanged, and a null bidder is not rejected here.
     */
    suspend fun placeBid(lotId: String, amount: Long, bidder: String?) = dataSource.placeBid(lotId, amount, bidder)

    suspend fun buy(lotId: String, buyer: String?) = dataSource.buy(lotId, buyer)
}
