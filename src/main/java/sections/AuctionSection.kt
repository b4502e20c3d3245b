package sections

import android.view.View
import auction.Auction
import auctionlist.AuctionsSection
import auctionlist.StateItem
import nl.brasario.auctionplatform.R

/**
 * The lots found for a search. While it has none it shows that it is loading, a retry after a
 * failure ([onReload]), or [emptyItem] when nothing was found.
 */
class AuctionSection(
    onReload: () -> Unit,
    val onSelected: (Auction, Array<Pair<View, String>>) -> Unit,
    onFavoriteClick: (Auction, Boolean) -> Unit,
) : AuctionsSection(onReload, onFavoriteClick) {
    val emptyItem = StateItem({ it.getString(R.string.search_no_results) })

    fun showEmpty(item: StateItem) = setPlaceholder(item)
}
