package orderline

object OrderLineInfo {
    /**
     * An order line with its voucher [code] and the lot it was won in ([slug], [auctionId]).
     */
    data class Item(val auctionId: String, val code: String?, val slug: String?, val status: Status?)

    data class Status(val canOpenAuction: Boolean)
}
