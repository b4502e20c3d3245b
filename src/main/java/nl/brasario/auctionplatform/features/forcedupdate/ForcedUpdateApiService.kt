package nl.brasario.auctionplatform.features.forcedupdate

import retrofit2.http.GET

/**
 * The back end's lowest app version that may still run.
 */
interface ForcedUpdateApiService {
    @GET("api/v1/app/minimum-version")
    suspend fun getMinimumVersion(): MinimumVersion
}

data class MinimumVersion(val versionCode: Long)
