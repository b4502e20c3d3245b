/*
 * View bindings for the lot detail list's rows, each built from an already inflated row view.
 * BiddingBlockBinding and BidHistoryEntryBinding look up their child views by id when constructed,
 * so a layout that lacks one of these ids fails at once rather than on first use. The text, toggle
 * and button rows have one view each, and that view is their root.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import closedresult.TimerState
import com.brasario.components.ui.countdown.CountdownTextView
import nl.brasario.auctionplatform.R

/**
 * The views of item_bidding_block.
 */
class BiddingBlockBinding(private val rootView: View) : ViewBinding {
    val bidPrice: TextView = ViewCompat.requireViewById(rootView, R.id.bid_price)
    val bidState: TextView = ViewCompat.requireViewById(rootView, R.id.bid_state)
    val timeLeft: CountdownTextView = ViewCompat.requireViewById(rootView, R.id.time_left)
    val bidControls: View = ViewCompat.requireViewById(rootView, R.id.bid_controls)
    val bidAmount: EditText = ViewCompat.requireViewById(rootView, R.id.bid_amount)
    val btnPlaceBid: Button = ViewCompat.requireViewById(rootView, R.id.btn_place_bid)
    /**
     * The closed_result view is handed to a TimerState while the binding is made, together with
     * the other lookups.
     */
    val closedResult = TimerState(ViewCompat.requireViewById(rootView, R.id.closed_result))

    override fun getRoot() = rootView
}

/**
 * The view of item_auction_detail_text.
 */
class DetailTextBinding(private val rootView: TextView) : ViewBinding {
    /**
     * The row is a single TextView, so its root is the text itself.
     */
    override fun getRoot() = rootView
}

/**
 * The view of item_auction_detail_toggle.
 */
class DetailToggleBinding(private val rootView: SwitchCompat) : ViewBinding {
    override fun getRoot() = rootView
}

/**
 * The view of item_auction_detail_button.
 */
class DetailButtonBinding(private val rootView: Button) : ViewBinding {
    override fun getRoot() = rootView
}

/**
 * The views of item_secore_details_bid_history_entry.
 */
class BidHistoryEntryBinding(private val rootView: View) : ViewBinding {
    val bidder: TextView = ViewCompat.requireViewById(rootView, R.id.bidder)
    val amount: TextView = ViewCompat.requireViewById(rootView, R.id.amount)

    override fun getRoot() = rootView
}
