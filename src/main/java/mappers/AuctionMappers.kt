package mappers

import auction.Auction
import com.brasario.models.auction.AuctionMini
import com.brasario.models.auction.PromotionType

fun Auction.toAuctionMini() = AuctionMini(
    id, accountId, name, subtitle, images, images.firstOrNull(), PromotionType.AUCTION, price, endDate, tenantName,
    bidCount, currencyCode, categoryId,
)
