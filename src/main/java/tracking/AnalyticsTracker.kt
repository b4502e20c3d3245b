package tracking

import analytics.Analytics
import analytics.AuctionClick
import auction.Auction
import models.SearchResultItem
import nl.brasario.auctionplatform.features.main.model.AnalyticsScreen

/**
 * Reports screens and events to the analytics service in use.
 */
class AnalyticsTracker(val analytics: Analytics) {
    fun track(event: AnalyticsEvent) {
        analytics.trackEvent(event)
    }

    fun trackScreen(screen: AnalyticsScreen) {
        analytics.trackScreenView(screen)
    }

    /**
     * A lot tapped in the list [listName], at its place in [auctions] when known.
     */
    fun trackAuctionClicked(auction: Auction, auctions: List<Auction>?, placement: String?, listName: String) {
        track(AuctionClick(auction.listingType, auction.id, listName, placement, auctions?.indexOf(auction)?.takeIf { it != -1 }))
    }

    /**
     * A lot opened from the list [listName], at its place in [auctions] when known.
     */
    fun trackView(auction: SearchResultItem, auctions: List<SearchResultItem>?, placement: String?, listName: String) {
        track(AuctionClick("auction", auction.id, listName, placement, auctions?.indexOf(auction)?.takeIf { it != -1 }))
    }
}
