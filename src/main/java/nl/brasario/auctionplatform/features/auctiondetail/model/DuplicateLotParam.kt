package nl.brasario.auctionplatform.features.auctiondetail.model

/**
 * How to find the other lot that offers the same product: by its lot id when the back end named
 * it, else by the product's ERP id.
 */
sealed class DuplicateLotParam {
    data class LotId(val lotId: String) : DuplicateLotParam()

    data class ErpProductId(val erpProductId: String) : DuplicateLotParam()
}
