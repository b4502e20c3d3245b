/*
 * A Retrofit call for the home page, whose content depends on the tablet query flag.
 */
package nl.brasario.auctionplatform.features.home

import nl.brasario.auctionplatform.features.home.model.HomePage
import retrofit2.http.GET
import retrofit2.http.Query

interface HomeApiService {
    @GET("api/v1/home")
    suspend fun getHomePage(@Query("tablet") isTablet: Boolean): HomePage
}
