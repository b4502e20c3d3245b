/*
 * Converts between the app's lot models, Auction, AuctionMini, SearchResultItem and AuctionDetail,
 * filling fields the source lacks with null, defaults or fixed values.
 */
package mappers

import auction.Auction
import com.brasario.models.auction.AuctionMini
import com.brasario.models.auction.PromotionType
import models.SearchResultItem
import models.toShareData
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetail

/**
 * Positional arguments; the promotion type is always PromotionType.AUCTION.
 */
fun Auction.toAuctionMini() = AuctionMini(
    id, accountId, name, subtitle, images, null, PromotionType.AUCTION, null, endDate, tenantName, bidCount, isFavorite,
    categoryId,
)

fun SearchResultItem.toAuctionMini() = AuctionMini(
    id, null, title, null, images, null, PromotionType.AUCTION, null, endDate, null, bidCount, null, null,
)

fun Auction.toSearchResultItem() = SearchResultItem(id, name, images, endDate, price, bidCount, currencyCode, isFavorite)

/**
 * A missing end date becomes 0.
 */
fun SearchResultItem.toAuction() = Auction(id, title, price, currencyCode, bidCount, endDate ?: 0, images = images, isFavorite = isFavorite)

/**
 * url is the share path, so a lot with id 42 gets veilingen/42.
 */
fun AuctionDetail.toAuction(isFavorite: Boolean = false) = Auction(
    id, name, price, currencyCode, bidCount, endDate, categoryId, images, isFavorite,
    auctionName = auctionName, erpId = erpProductId, url = toShareData().path,
)
