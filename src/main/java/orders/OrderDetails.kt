package orders

import orderline.OrderLineInfo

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
 * One lot of an order, as [OrderLineInfo.Item] gives it.
 */
typealias Line = OrderLineInfo.Item

/**
 * Whether a reservation is made for a line, on the page [url].
 */
data class Reservation(val enabled: Boolean, val url: String? = null)
