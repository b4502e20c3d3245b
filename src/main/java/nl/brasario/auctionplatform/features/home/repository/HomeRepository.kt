/*
 * Loads the home page from the remote source and wraps it in a HomeState.
 */
package nl.brasario.auctionplatform.features.home.repository

import home.HomeState
import nl.brasario.auctionplatform.features.home.repository.datasource.HomeDataStoreWriter
import nl.brasario.auctionplatform.features.home.repository.datasource.HomeRemoteDataSource

class HomeRepository(
    private val remoteDataSource: HomeRemoteDataSource,
    private val dataStoreWriter: HomeDataStoreWriter,
) {
    /**
     * Each call goes to the remote source, and errors from it reach the caller.
     */
    suspend fun getHomePage(): HomeState = HomeState(remoteDataSource.getHomePage())
}
