/*
 * Loads one partner's information through the shared service holder and maps the response body to
 * a PartnerInfo, never returning null.
 */
package nl.brasario.auctionplatform.features.partnerinfo.repository

import api.ApiServiceHolder
import com.brasario.models.auction.partnerinfo.PartnerInfo
import mappers.toPartnerInfo
import nl.brasario.auctionplatform.features.partnerinfo.PartnerInfoApiService

class PartnerInfoRepository(
    private val apiServiceProvider: ApiServiceHolder,
) {
    suspend fun getPartnerInformation(partnerId: String): PartnerInfo {
        val response = (apiServiceProvider.service as PartnerInfoApiService).getPartnerInformation(creditorNumber = partnerId)
        // A null body or a null mapping result throws IllegalArgumentException with the partner id
        // in its message.
        return requireNotNull(response.body?.toPartnerInfo()) { "Partner Info ($partnerId) was null" }
    }
}
