package nl.brasario.auctionplatform.features.home.repository.datasource

import nl.brasario.auctionplatform.features.home.HomeApiService
import nl.brasario.auctionplatform.features.home.model.HomePage

/**
 * Asks the back end for the home page of a phone or of a tablet.
 */
class HomeRemoteDataSource(private val service: HomeApiService, private val isTablet: Boolean) {
    suspend fun getHomePage(): HomePage = service.getHomePage(isTablet)
}
