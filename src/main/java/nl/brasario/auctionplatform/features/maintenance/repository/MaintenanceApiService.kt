package nl.brasario.auctionplatform.features.maintenance.repository

import retrofit2.http.GET

interface MaintenanceApiService {
    @GET("api/v1/maintenance")
    suspend fun getMaintenance(): Maintenance
}

/**
 * Whether the back end is down for maintenance.
 */
data class Maintenance(val active: Boolean)
