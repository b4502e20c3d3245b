package orders

/**
 * An order the user has from a lot won: its lines, its total and whether it is paid, and its
 * invoice ([invoiceId], a document the back end serves). [date] is when it was made.
 */
data class OrderDetails(
    val orderId: String,
    val date: Long,
    val status: String,
    val total: Long,
    val currencyCode: String = "EUR",
    val invoiceId: String? = null,
    val paymentUrl: String? = null,
    val lines: List<Line> = emptyList(),
) {
    val isPaid get() = status == "PAID"
}

/**
 * One lot of an order: where its product is to be had ([latitude], [longitude]), its voucher
 * when it has one, and whether a reservation is made for it through [Reservation.url].
 */
data class Line(
    val lineId: String,
    val auctionId: String,
    val title: String,
    val price: Long,
    val voucherCode: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val reservation: Reservation = Reservation(false),
)

data class Reservation(val enabled: Boolean, val url: String? = null)
