package com.brasario.featureswitch.usecase

import java.io.IOException
import retrofit2.HttpException
import retrofit2.http.GET

/**
 * Tells which features are switched on; asks the back end again only when told to refresh.
 */
class GetFeatureSettingsUseCase(private val service: FeatureSettingsApiService) {
    private var cached: FeatureSettings? = null

    suspend fun execute(refresh: Boolean): FeatureSettings {
        cached?.takeUnless { refresh }?.let { return it }
        return try {
            service.getFeatureSettings().also { cached = it }
        } catch (e: HttpException) {
            cached ?: FeatureSettings()
        } catch (e: IOException) {
            cached ?: FeatureSettings()
        }
    }
}

interface FeatureSettingsApiService {
    @GET("api/v1/features")
    suspend fun getFeatureSettings(): FeatureSettings
}

/**
 * [disabled] switches gamification off.
 */
data class FeatureSettings(val disabled: Boolean = false)
