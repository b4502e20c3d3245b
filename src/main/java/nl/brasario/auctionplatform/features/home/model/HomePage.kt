package nl.brasario.auctionplatform.features.home.model

import auction.Auction
import banner.Banner
import section.HomeSection

/**
 * The home page as the back end sends it: single promoted lots, lists of lots, and the order of
 * the sections, and the banner shown above them.
 */
data class HomePage(
    val auctionOfTheDay: Auction? = null,
    val recommendedAuction: Auction? = null,
    val promoAuction: Auction? = null,
    val topFiveLots: List<Auction> = emptyList(),
    val newAuctions: List<Auction> = emptyList(),
    val popularAuctionList: List<Auction> = emptyList(),
    val bidNoWinAndSimilar: List<Auction> = emptyList(),
    val favoriteAndSimilar: List<Auction> = emptyList(),
    val viewNoBidAndSimilar: List<Auction> = emptyList(),
    val neighbourhood: List<Auction> = emptyList(),
    val bestsellers: List<Auction> = emptyList(),
    val order: List<HomeSection> = emptyList(),
    val homeBanner: Banner? = null,
)
