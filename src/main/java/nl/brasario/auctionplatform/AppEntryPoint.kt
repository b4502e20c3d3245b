package nl.brasario.auctionplatform

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * What activities take from the app graph before their own graph exists.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppEntryPoint {
    fun configurationUpdater(): ConfigurationUpdater
}
