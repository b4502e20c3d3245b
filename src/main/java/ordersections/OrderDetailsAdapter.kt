package ordersections

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import auctionitems.formatPrice
import auctionlist.LoadingSection
import com.xwray.groupie.Group
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.orderdetails.presentation.toDetailedDate
import orders.Line
import orders.OrderDetails

/**
 * The order details list: the header, one item per order line and the summary, handing their
 * taps on; while it has none of them it shows that it is loading, or a retry after a failure.
 */
class OrderDetailsAdapter(
    onRetry: () -> Unit,
    val onLinkClicked: (String) -> Unit,
    val onDownloadVoucherClicked: (String) -> Unit,
    val onDownloadInvoiceClicked: () -> Unit,
    val onPayClicked: () -> Unit,
    val onMoreInfoClicked: (Line) -> Unit,
    val onDownloadTicketClicked: (String) -> Unit,
    val onAuctionClicked: (Line) -> Unit,
    val onUrlClicked: (String) -> Unit,
) : LoadingSection(onRetry) {
    override fun isEmpty() = getItemCount() == 0 || getItem(0) is auctionlist.StateItem

    fun addItems(items: Collection<Group>) = addAll(items)

    fun updateItems(items: Collection<Group>) = update(items)
}

/**
 * A row of the order details: a title, a text and up to two buttons.
 */
abstract class OrderRowItem : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_order_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        bind(view, view.requireViewById<TextView>(R.id.title), view.requireViewById<TextView>(R.id.text), view.requireViewById<Button>(R.id.button), view.requireViewById<Button>(R.id.button2))
    }

    abstract fun bind(view: View, title: TextView, text: TextView, button: Button, button2: Button)

    protected fun Button.offer(label: Int?, onClick: () -> Unit) {
        isVisible = label != null
        label?.let(::setText)
        setOnClickListener { onClick() }
    }
}

/**
 * The order's number, date and whether it is paid; an unpaid order can be paid.
 */
class OrderHeaderItem(val order: OrderDetails, private val onPayClicked: () -> Unit) : OrderRowItem() {
    override fun bind(view: View, title: TextView, text: TextView, button: Button, button2: Button) {
        title.text = view.context.getString(R.string.order_title, order.orderId)
        text.text = view.context.getString(
            if (order.isPaid) R.string.order_paid else R.string.order_unpaid,
            order.date.toDetailedDate(view.resources),
        )
        button.offer(R.string.order_pay.takeUnless { order.isPaid }, onPayClicked)
        button2.offer(null) {}
    }
}

/**
 * A lot of the order: tapped, it opens the lot; its voucher downloads, and more info opens the
 * line's own screen.
 */
class OrderLineItem(
    val line: Line,
    private val date: Long,
    private val onLinkClicked: (String) -> Unit,
    private val onDownloadVoucherClicked: (String) -> Unit,
    private val onDownloadTicketClicked: (String) -> Unit,
    private val onUrlClicked: (String) -> Unit,
    private val onMoreInfoClicked: (Line) -> Unit,
    private val onAuctionClicked: (Line) -> Unit,
) : OrderRowItem() {
    override fun bind(view: View, title: TextView, text: TextView, button: Button, button2: Button) {
        title.text = line.name
        text.text = formatPrice(line.price, "EUR")
        view.setOnClickListener { onAuctionClicked(line) }
        button.offer(R.string.order_download_voucher.takeIf { line.code != null }) { onDownloadVoucherClicked(line.code!!) }
        button2.offer(R.string.order_more_info) { onMoreInfoClicked(line) }
    }
}

/**
 * The order's total, and its invoice to download.
 */
class OrderSummaryItem(
    val order: OrderDetails,
    private val onPayClicked: () -> Unit,
    private val onUrlClicked: (String) -> Unit,
    private val onDownloadInvoiceClicked: () -> Unit,
) : OrderRowItem() {
    override fun bind(view: View, title: TextView, text: TextView, button: Button, button2: Button) {
        title.setText(R.string.order_total)
        text.text = formatPrice(order.total, order.currencyCode)
        button.offer(R.string.order_download_invoice.takeIf { order.invoiceId != null }, onDownloadInvoiceClicked)
        button2.offer(null) {}
    }
}
