package com.brasario.models.auction.partnerinfo

import utils.SerializableParcelable
import utils.serializableCreator

/**
 * The partner that sells a lot: its name, logo and how to reach it.
 */
data class PartnerInfo(
    val name: String,
    val creditorNumber: String? = null,
    val imageUrl: String? = null,
    val contact: String? = null,
    val explanation: String? = null,
    val customerService: String? = null,
) : SerializableParcelable {
    companion object {
        @JvmField
        val CREATOR = serializableCreator<PartnerInfo>()
    }
}
