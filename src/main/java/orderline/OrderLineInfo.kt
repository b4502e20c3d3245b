package orderline

import orders.Reservation

object OrderLineInfo {
    /**
     * One lot of an order: the lot it was won in ([auctionId], [slug]; [status] says whether it
     * can still be opened), its voucher ([details]: the code and how long it is valid), where its
     * product is to be had ([latitude], [longitude]), and whether a reservation is made for it.
     */
    data class Item(
        val lineId: String,
        val auctionId: String,
        val name: String,
        val price: Long,
        val slug: String? = null,
        val status: Status? = null,
        val details: Details? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val reservation: Reservation = Reservation(false),
    ) {
        val id get() = lineId
        val code get() = details?.code
    }

    data class Status(val canOpenAuction: Boolean)

    /**
     * A voucher: its [code], valid until the time [validUntil] (milliseconds) when it has an end.
     */
    data class Details(val code: String?, val validUntil: Long?)
}
