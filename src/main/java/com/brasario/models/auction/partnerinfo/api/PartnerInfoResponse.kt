package com.brasario.models.auction.partnerinfo.api

/**
 * A partner as the back end's partner service gives it.
 */
data class PartnerInfoResponse(
    val name: String,
    val creditorNumber: String? = null,
    val imageUrl: String? = null,
    val contact: String? = null,
    val explanation: String? = null,
    val customerService: String? = null,
)
