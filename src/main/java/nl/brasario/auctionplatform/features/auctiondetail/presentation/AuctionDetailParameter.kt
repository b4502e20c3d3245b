package nl.brasario.auctionplatform.features.auctiondetail.presentation

import utils.SerializableParcelable
import utils.serializableCreator

/**
 * Which lot page to open: a lot by its id (with its ERP id and web address when known), a
 * supplier's page, or a direct deal.
 */
sealed class AuctionDetailParameter : SerializableParcelable {
    data class Auction(val auctionId: String, val erpId: String? = null, val url: String? = null) : AuctionDetailParameter() {
        val id get() = auctionId
    }

    data class Supplier(val supplierId: String) : AuctionDetailParameter() {
        val id get() = supplierId
    }

    object DirectDeal : AuctionDetailParameter()

    companion object {
        @JvmField
        val CREATOR = serializableCreator<AuctionDetailParameter>()
    }
}
