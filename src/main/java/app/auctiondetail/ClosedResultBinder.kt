/*
 * Wires the views of a closed auction result: the next-lot button always, the order-detail button
 * only when an order id exists, the laughing-second text, and the pending state.
 */
package app.auctiondetail

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import closedresult.TimerState
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult

object ClosedResultBinder {

    @JvmStatic
    fun bindClosedButtons(
        binding: TimerState,
        auctionDetailResult: AuctionDetailResult.Closed,
        onNextLotClicked: () -> Unit,
        onPaymentClicked: (String) -> Unit,
    ) {
        binding.btnAuctionDetailNextLot.setOnClickListener {
            onNextLotClicked.invoke()
        }
        binding.btnOrderDetail.run {
            // With a null order id no click listener is added to the order-detail button.
            auctionDetailResult.orderId?.let { orderId ->
                setOnClickListener {
                    onPaymentClicked.invoke(orderId)
                }
            }
            if (auctionDetailResult.laughingSecond) {
                binding.tvAuctionLaughingSecond.setText(R.string.auction_detail_laughing_second)
            }
            // INVISIBLE keeps the button's space while the order is pending, and the pending group
            // is shown in exactly that case, so the two swap in place.
            isInvisible = auctionDetailResult.orderIdPending
        }
        binding.groupAuctionDetailOrderPending.isVisible = auctionDetailResult.orderIdPending
    }
}
