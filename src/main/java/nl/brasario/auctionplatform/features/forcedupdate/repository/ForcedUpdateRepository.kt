/*
 * Reads the back end's minimum version code through the api service held as the dependencies'
 * payload; the cast throws for any other type.
 */
package nl.brasario.auctionplatform.features.forcedupdate.repository

import common.FeatureDependencies
import nl.brasario.auctionplatform.features.forcedupdate.ForcedUpdateApiService

class ForcedUpdateRepository(private val dependencies: FeatureDependencies) {
    suspend fun getMinimumVersionCode(): Long =
        (dependencies.payload as ForcedUpdateApiService).getMinimumVersion().versionCode
}
