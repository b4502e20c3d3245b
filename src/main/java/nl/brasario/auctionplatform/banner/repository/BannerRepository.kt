/*
 * Serves the back end's banners as a flow, leaving out those the user dismissed, by pairing one
 * network call with the stored dismissed ids.
 */
package nl.brasario.auctionplatform.banner.repository

import banner.Banner
import banner.BannerStorage
import client.ApiClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import nl.brasario.auctionplatform.banner.BannerApiService
import nl.brasario.auctionplatform.features.home.usecase.UseCaseResult

class BannerRepository(
    private val apiClient: ApiClient<BannerApiService>,
    val dismissedBanners: BannerStorage,
) {
    val banners = Banners()

    /**
     * The back end's banners, less those dismissed; a dismissal updates the list at once.
     */
    inner class Banners {
        // The flow builder runs the call once per collection, and combine re-emits that same
        // result whenever the dismissed ids change, so a dismissal filters the list again without
        // a new request. Nothing is emitted until both the call has finished and the ids have
        // emitted once. A failed call becomes UseCaseResult.Error.
        val flow: Flow<UseCaseResult<List<Banner>?>> =
            combine(flow { emit(apiClient.call { getBanners() }) }, dismissedBanners.bannerIds) { result, dismissed ->
                result.fold(
                    { banners -> UseCaseResult.Success(banners.filterNot { it.id in dismissed }) },
                    { UseCaseResult.Error(it) },
                )
            }
    }
}
