package bidmapping

import biddomain.Bid2
import nl.brasario.auctionplatform.socket.api.ClosedBid

object BidMapper {
    fun mapBid(bid: ClosedBid, auctionId: String) = Bid2(bid.id, auctionId, bid.price, "EUR", bid.customer, bid.timestamp)
}
