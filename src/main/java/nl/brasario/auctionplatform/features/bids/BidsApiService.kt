package nl.brasario.auctionplatform.features.bids

import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetail
import retrofit2.http.GET
import retrofit2.http.Path

interface BidsApiService {
    /**
     * The lots the customer bid on, running and closed.
     */
    @GET("api/v1/customers/{customerNumber}/bids")
    suspend fun getBids(@Path("customerNumber") customerNumber: String): List<AuctionDetail>
}
