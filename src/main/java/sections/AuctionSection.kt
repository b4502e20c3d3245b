package sections

import android.view.View
import auction.Auction
import auctionlist.LoadingSection
import auctionlist.StateItem
import com.xwray.groupie.Section
import nl.brasario.auctionplatform.R

/**
 * The lots found for a search. While it has none it shows that it is loading, a retry after a
 * failure ([onReload]), or [emptyItem] when nothing was found.
 */
class AuctionSection(
    onReload: () -> Unit,
    val onSelected: (Auction, Array<Pair<View, String>>) -> Unit,
    onFavoriteClick: (Auction, Boolean) -> Unit,
) : LoadingSection(onReload) {
    /** Marks a lot as a favourite, or takes the mark away. */
    val onFavoriteClicked: (Auction) -> Unit = { onFavoriteClick(it, !it.isFavorite) }
    val auctionsGroup = Section()
    val emptyItem = StateItem({ it.getString(R.string.search_no_results) })

    init {
        add(auctionsGroup)
    }

    fun showEmpty(item: StateItem) = setPlaceholder(item)

    /** Shows the lots it has; with none, offers to load them again. */
    fun showContent() = showError()
}
