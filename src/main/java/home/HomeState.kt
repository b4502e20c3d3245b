package home

import auction.Auction
import nl.brasario.auctionplatform.features.home.model.HomePage
import nl.brasario.auctionplatform.features.home.model.auctions
import nl.brasario.auctionplatform.features.home.model.updateAllAuctions

/**
 * The home page with the latest state of its lots: [auctions] replace the page's lots of the same
 * id, so live updates reach every section a lot stands in.
 */
data class HomeState(val homePage: HomePage, val auctions: List<Auction> = homePage.auctions().distinctBy { it.id }) {
    fun currentPage(): HomePage {
        val latest = auctions.associateBy { it.id }
        return homePage.updateAllAuctions { latest[it.id] ?: it }
    }
}
