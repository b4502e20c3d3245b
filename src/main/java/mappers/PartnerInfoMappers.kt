package mappers

import com.brasario.models.auction.partnerinfo.PartnerInfo
import com.brasario.models.auction.partnerinfo.api.PartnerInfoResponse

fun PartnerInfoResponse.toPartnerInfo() = PartnerInfo(name, creditorNumber, imageUrl, contact, explanation, customerService)
