/*
 * Maps a partner info response to partner info by returning it unchanged.
 */
package mappers

import com.brasario.models.auction.partnerinfo.api.PartnerInfoResponse

fun PartnerInfoResponse.toPartnerInfo() = this
