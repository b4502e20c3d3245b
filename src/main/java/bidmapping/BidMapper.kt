package bidmapping

import auction.ui.items.ExpandableHeaderItem
import biddomain.Bid
import com.xwray.groupie.Group
import nl.brasario.auctionplatform.socket.api.ClosedBid

object BidMapper {
    fun mapBid(bid: ClosedBid, auctionId: String) = Bid(bid.id, auctionId, bid.price, "EUR", bid.customer, bid.timestamp)

    /**
     * Whether the expandable header that [group] shows first is open; false when it shows none.
     */
    fun isExpanded(group: Group) = group.getItemCount() > 0 && (group.getItem(0) as? ExpandableHeaderItem)?.expanded == true
}
