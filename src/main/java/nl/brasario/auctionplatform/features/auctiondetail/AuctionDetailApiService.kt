/*
 * Retrofit endpoints for a single lot: its detail, similar lots, a bid and a direct buy, each a
 * suspend call keyed by the lot id in the path.
 */
package nl.brasario.auctionplatform.features.auctiondetail

import auction.Auction
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionBid
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetail
import orders.OrderDetails
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AuctionDetailApiService {
    @GET("api/v1/lots/{id}")
    suspend fun getAuctionDetail(@Path("id") lotId: String): AuctionDetail

    @GET("api/v1/lots/{id}/similar")
    suspend fun getSimilarAuctions(@Path("id") lotId: String): List<Auction>

    @POST("api/v1/lots/{id}/bids")
    suspend fun placeBid(@Path("id") lotId: String, @Body bid: BidRequest): AuctionBid

    /**
     * Buys the lot at once; gives the order it makes.
     */
    @POST("api/v1/lots/{id}/buy")
    suspend fun buy(@Path("id") lotId: String, @Body request: BuyRequest): OrderDetails
}

/**
 * Body of a bid: the amount and the bidder, which may be null.
 */
data class BidRequest(val amount: Long, val bidder: String?)

/**
 * Body of a direct buy, naming the buyer, which may be null.
 */
data class BuyRequest(val buyer: String?)
