package sections

import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.viewbinding.ViewBinding
import auction.ui.items.DecoratedItem
import auctionitems.formatPrice
import auctionlist.LoadingSection
import auctionlist.StateItem
import databinding.ItemBidBinding
import models.SearchResultItem
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.bids.model.ActiveBidAuction
import text.DialogTextResource

/**
 * The running lots the user bid on, under [title]; each takes a next bid in the list. While it has
 * none it shows loading, a retry, or [empty] with a button to all lots.
 */
class BidsSection(
    onRefresh: () -> Unit,
    private val onAuctionsClick: () -> Unit,
    private val onAuctionClick: (SearchResultItem, Array<Pair<View, String>>) -> Unit,
    private val onUpdatedBid: (SearchResultItem, Int?) -> Unit,
    private val onPlaceBid: (Int, SearchResultItem) -> Unit,
    title: DialogTextResource,
    private val empty: DialogTextResource,
) : LoadingSection(onRefresh) {
    init {
        setHeader(StateItem({ it.getString(title.resId) }))
        setHideWhenEmpty(true)
    }

    /**
     * The lots, each with the amount the user typed for it ([selected], in cents) or else its
     * minimum bid.
     */
    fun showBids(bids: List<ActiveBidAuction>, selected: Map<String, Int>) {
        setPlaceholder(StateItem({ it.getString(empty.resId) }, R.string.search_auctions, onAuctionsClick))
        update(bids.map { ActiveBidItem(it, selected[it.auction.id], onAuctionClick, onUpdatedBid, onPlaceBid) })
    }
}

/**
 * A lot the user bid on, as my bids lists it: its title and price over its status.
 */
abstract class BidItem(private val auction: SearchResultItem) : DecoratedItem() {
    override fun getLayout() = R.layout.item_bid

    override fun initializeViewBinding(view: View) = ItemBidBinding.bind(view)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val binding = viewBinding as ItemBidBinding
        binding.title.text = auction.title
        binding.price.text = formatPrice(auction.price, auction.currencyCode)
        bind(binding)
    }

    abstract fun bind(binding: ItemBidBinding)
}

/**
 * A running lot the user bid on: its price, whether the user is still the highest bidder, and a
 * field to bid again (in whole euros).
 */
class ActiveBidItem(
    private val bid: ActiveBidAuction,
    private val selected: Int?,
    private val onAuctionClick: (SearchResultItem, Array<Pair<View, String>>) -> Unit,
    private val onUpdatedBid: (SearchResultItem, Int?) -> Unit,
    private val onPlaceBid: (Int, SearchResultItem) -> Unit,
) : BidItem(bid.auction) {
    override fun bind(binding: ItemBidBinding) {
        val auction = bid.auction
        val context = binding.root.context
        binding.status.setText(if (bid.isHighestBidder) R.string.bid_status_highest else R.string.bid_status_outbid)
        binding.root.setOnClickListener { onAuctionClick(auction, emptyArray()) }
        binding.bidRow.isVisible = true
        (binding.amount.tag as? TextWatcher)?.let(binding.amount::removeTextChangedListener)
        binding.amount.setText(((selected ?: bid.minimumBid.toInt()) / 100).toString())
        binding.amount.hint = context.getString(R.string.bid_minimum, formatPrice(bid.minimumBid, auction.currencyCode))
        binding.amount.tag = binding.amount.doAfterTextChanged { onUpdatedBid(auction, cents(it)) }
        binding.button.setText(R.string.bid)
        binding.button.setOnClickListener { cents(binding.amount.text)?.let { onPlaceBid(it, auction) } }
    }

    private fun cents(text: CharSequence?) = text?.toString()?.toIntOrNull()?.times(100)
}
