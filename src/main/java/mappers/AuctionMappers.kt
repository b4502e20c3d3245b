package mappers

import auction.Auction
import com.brasario.models.auction.AuctionMini
import com.brasario.models.auction.PromotionType

fun Auction.toAuctionMini() = AuctionMini(
    id, accountId, name, subtitle, images, null, PromotionType.AUCTION, null, endDate, tenantName, bidCount, isFavorite,
    categoryId,
)
