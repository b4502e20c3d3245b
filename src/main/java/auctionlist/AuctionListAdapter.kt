package auctionlist

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import auction.Auction
import auction.ui.items.DecoratedItem
import com.xwray.groupie.Section
import databinding.AuctionListStateBinding
import nl.brasario.auctionplatform.R

/**
 * A list of lots. While it has none it shows its state instead: loading, a retry after a failure,
 * or the [placeholder] of an empty list, which offers to search lots; [emptyMessage] picks its
 * text from R.array.auction_list_empty.
 */
class AuctionListAdapter(
    onEmptyRefresh: () -> Unit,
    val onAuctionClicked: (Auction, Array<Pair<View, String>>) -> Unit,
    onFavoriteClicked: (Auction, Boolean) -> Unit,
    onAuctionSearchClicked: () -> Unit,
    emptyMessage: Int,
) : AuctionsSection(onEmptyRefresh, onFavoriteClicked) {
    val placeholder = StateItem({ it.resources.getStringArray(R.array.auction_list_empty)[emptyMessage] }, R.string.search_auctions, onAuctionSearchClicked)

    fun showPlaceholder(item: StateItem) = setPlaceholder(item)
}

/**
 * Lots whose favourite mark can be toggled, in a list that shows its state while it has none.
 */
open class AuctionsSection(onRefresh: () -> Unit, onFavoriteClicked: (Auction, Boolean) -> Unit) : LoadingSection(onRefresh) {
    /** Marks a lot as a favourite, or takes the mark away. */
    val onFavoriteClicked: (Auction) -> Unit = { onFavoriteClicked(it, !it.isFavorite) }
    val auctionsGroup = Section()

    init {
        add(auctionsGroup)
    }

    /** Shows the lots it has; with none, offers to load them again. */
    fun showContent() = showError()
}

/**
 * A list that shows, while it has no items, that it is loading or a retry after a failure.
 */
open class LoadingSection(onRefresh: () -> Unit) : Section() {
    private val loading = StateItem({ it.getString(R.string.loading) })
    private val retry = StateItem({ it.getString(R.string.load_failed) }, R.string.retry, onRefresh)

    fun showLoading() = setPlaceholder(loading)

    fun showError() = setPlaceholder(retry)
}

/**
 * A message in place of the lots, with a button when there is something to do.
 */
class StateItem(
    private val message: (Context) -> CharSequence,
    @StringRes private val button: Int? = null,
    private val onClick: () -> Unit = {},
) : DecoratedItem() {
    override fun getLayout() = R.layout.item_auction_list_state

    override fun initializeViewBinding(view: View) = AuctionListStateBinding.bind(view)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val binding = viewBinding as AuctionListStateBinding
        binding.message.text = message(binding.root.context)
        binding.button.isVisible = button != null
        button?.let(binding.button::setText)
        binding.button.setOnClickListener { onClick() }
    }
}
