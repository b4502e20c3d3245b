/*
 * Retrofit service that fetches the list of banners from the back end.
 */
package nl.brasario.auctionplatform.banner

import banner.Banner
import retrofit2.http.GET

interface BannerApiService {
    @GET("api/v1/banners")
    suspend fun getBanners(): List<Banner>
}
