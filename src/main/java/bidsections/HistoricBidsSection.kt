package bidsections

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import auction.ui.items.DecoratedItem
import databinding.ItemBidBinding
import emptystate.EmptyStateModel
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.bids.model.HistoricBidAuction
import auctionlist.LoadingSection
import sections.BidItem

/**
 * The closed lots the user bid on. A won lot leads on through [onOrderDetailsClick], a lost lot
 * that is on sale again through [onReopenedAuctionClick].
 */
class HistoricBidsSection(
    onRefresh: () -> Unit,
    val onReopenedAuctionClick: (HistoricBidAuction) -> Unit,
    val onOrderDetailsClick: (HistoricBidAuction) -> Unit,
) : LoadingSection(onRefresh) {
    fun clearItems() = clear()

    fun showEmptyState(model: EmptyStateModel) = setPlaceholder(EmptyStateItem(model))

    fun submitItems(items: List<HistoricBidItem>) = update(items)
}

/**
 * A closed lot the user bid on: won, for its price, or lost.
 */
class HistoricBidItem(
    private val bid: HistoricBidAuction,
    private val onReopenedAuctionClick: (HistoricBidAuction) -> Unit,
    private val onOrderDetailsClick: (HistoricBidAuction) -> Unit,
) : BidItem(bid.auction) {
    override fun bind(binding: ItemBidBinding) {
        binding.status.setText(if (bid.isWon) R.string.bid_status_won else R.string.bid_status_lost)
        binding.bidRow.isVisible = false
        val onClick = when {
            bid.isWon -> onOrderDetailsClick
            bid.reopenedAuction != null -> onReopenedAuctionClick
            else -> null
        }
        binding.root.setOnClickListener { onClick?.invoke(bid) }
    }
}

/**
 * An empty list's picture, title and message.
 */
class EmptyStateItem(private val model: EmptyStateModel) : DecoratedItem() {
    override fun getLayout() = R.layout.item_empty_state

    override fun initializeViewBinding(view: View) = view.let { ViewBinding { it } }

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val root = viewBinding.root
        root.requireViewById<ImageView>(R.id.image).setImageResource(model.image.resId)
        root.requireViewById<TextView>(R.id.title).setText(model.title.resId)
        root.requireViewById<TextView>(R.id.message).setText(model.message.resId)
    }
}
