package nl.brasario.auctionplatform.features.map

import com.brasario.models.auction.map.MapAuction
import retrofit2.http.GET
import retrofit2.http.Query

interface AuctionsMapApiService {
    /**
     * The open lots within the box, of the given category ids (comma-separated; all when empty).
     */
    @GET("api/v1/map/auctions")
    suspend fun getAuctions(
        @Query("south") south: Double,
        @Query("west") west: Double,
        @Query("north") north: Double,
        @Query("east") east: Double,
        @Query("categories") categories: String,
    ): List<MapAuction>
}
