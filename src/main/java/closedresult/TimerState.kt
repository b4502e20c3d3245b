/*
 * Binds the closed-result layout by hand. Each of the five views is looked up once, when the
 * binding is built, and getRoot gives back the root it was built on.
 */
package closedresult

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import nl.brasario.auctionplatform.R

/**
 * The views of include_closed_result: the closed lot's outcome and its buttons.
 */
class TimerState(private val rootView: View) : ViewBinding {
    /**
     * ViewCompat.requireViewById throws IllegalArgumentException when an id is missing under
     * rootView, so a layout that lacks one of these views fails at construction, not on first use.
     */
    val tvAuctionClosedResult: TextView = ViewCompat.requireViewById(rootView, R.id.tv_auction_closed_result)
    val tvAuctionLaughingSecond: TextView = ViewCompat.requireViewById(rootView, R.id.tv_auction_laughing_second)
    val btnAuctionDetailNextLot: Button = ViewCompat.requireViewById(rootView, R.id.btn_auction_detail_next_lot)
    val btnOrderDetail: Button = ViewCompat.requireViewById(rootView, R.id.btn_order_detail)
    val groupAuctionDetailOrderPending: View = ViewCompat.requireViewById(rootView, R.id.group_auction_detail_order_pending)

    override fun getRoot() = rootView
}
