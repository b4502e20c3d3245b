package com.brasario.models.auction.partnerinfo.api

import com.brasario.models.auction.partnerinfo.PartnerInfo

/**
 * A partner as the back end's partner service gives it: the same fields as the app's model.
 */
typealias PartnerInfoResponse = PartnerInfo
