package popular

import android.view.View
import auction.Auction
import com.brasario.models.common.user.User
import lists.ItemFactory
import nl.brasario.auctionplatform.features.home.presentation.items.AuctionItem

/**
 * The popular lots of the home list; only a signed-in [user]'s rows show which are favourites.
 */
class PopularAuctionItems(
    private val auctions: List<Auction>,
    private val user: User?,
    private val onClick: (Auction, Array<Pair<View, String>>) -> Unit,
) : ItemFactory {
    override fun create() = auctions.map { AuctionItem(if (user == null) it.copy(isFavorite = false) else it, onClick, null) }
}
