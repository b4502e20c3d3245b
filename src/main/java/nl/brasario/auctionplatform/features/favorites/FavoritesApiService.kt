/*
 * Retrofit calls for the user's favourites: fetch their lot ids, add one with PUT and remove one
 * with DELETE, each keyed by lot id in the path.
 */
package nl.brasario.auctionplatform.features.favorites

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface FavoritesApiService {
    @GET("api/v1/favorites")
    suspend fun getFavorites(): List<String>

    @PUT("api/v1/favorites/{auctionId}")
    suspend fun addFavorite(@Path("auctionId") auctionId: String)

    @DELETE("api/v1/favorites/{auctionId}")
    suspend fun removeFavorite(@Path("auctionId") auctionId: String)
}
