/*
 * Declares the Retrofit endpoint that loads a partner's information, with the creditor number
 * placed into the URL path and the result wrapped in HammerObjectResponse.
 */
package nl.brasario.auctionplatform.features.partnerinfo

import com.brasario.models.auction.partnerinfo.api.PartnerInfoResponse
import com.brasario.models.common.api.HammerObjectResponse
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Service for fetching partner information by creditor number
 */
interface PartnerInfoApiService {
    @GET("partnerService/{creditorNumber}")
    suspend fun getPartnerInformation(
        @Path("creditorNumber") creditorNumber: String,
    ): HammerObjectResponse<PartnerInfoResponse>
}
