package nl.brasario.auctionplatform.features.customerservice

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The customer service part of the back end.
 */
interface CustomerServiceApiService {
    @GET("api/v1/customer-service/url")
    suspend fun getServiceUrl(@Query("customerId") customerId: Long): ServiceUrlResponse
}

data class ServiceUrlResponse(val url: String?)
