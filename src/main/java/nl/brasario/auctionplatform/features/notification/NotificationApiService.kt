/*
 * Retrofit declaration of a POST to customer/associate whose response wraps a nullable Boolean.
 */
package nl.brasario.auctionplatform.features.notification

import com.brasario.models.common.api.HammerObjectResponse
import retrofit2.http.POST

interface NotificationApiService {

    @POST("customer/associate")
    suspend fun associateChannelId(): HammerObjectResponse<Boolean?>
}
