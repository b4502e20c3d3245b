/*
 * Collects and rewrites the auctions a HomePage holds. auctions() gathers every auction field,
 * while displayedAuctions() follows the page's section order and returns only the auctions those
 * sections show. The two update functions share one private helper, which returns a copy of the
 * page with a transform applied to all auctions or only to those with a given id.
 */
package nl.brasario.auctionplatform.features.home.model

import auction.Auction
import section.HomeSection

/**
 * The single slots come first, without their nulls, followed by the lists in a fixed order, and
 * duplicates are kept. For example, with only recommendedAuction A and topFiveLots [B, C] the
 * result is [A, B, C].
 */
fun HomePage.auctions(): List<Auction> {
    val singleAuctions =
        listOfNotNull(
            auctionOfTheDay,
            recommendedAuction,
            promoAuction,
        )

    return listOfNotNull(singleAuctions + topFiveLots + newAuctions + popularAuctionList + bidNoWinAndSimilar + favoriteAndSimilar + viewNoBidAndSimilar + neighbourhood + bestsellers)
        .flatten()
}

/**
 * A section listed twice in order yields its auctions twice, and promoAuction is never included.
 */
fun HomePage.displayedAuctions(): List<Auction> =
    order.map { auctionType ->
        when (auctionType) {
            HomeSection.AOD1 -> listOfNotNull(auctionOfTheDay)
            HomeSection.AOD2 -> listOfNotNull(recommendedAuction)
            HomeSection.NEW_LOTS -> newAuctions
            HomeSection.BESTSELLERS -> bestsellers
            HomeSection.TOP_5_LOTS -> topFiveLots
            HomeSection.POPULAR_LOTS -> popularAuctionList
            // Sections without auctions contribute nothing, but the when must stay exhaustive, so
            // any new HomeSection needs a branch here.
            HomeSection.CLIENT_SERVICE -> emptyList()
            HomeSection.APP -> emptyList()
            HomeSection.MOPINION -> emptyList()
            HomeSection.DIRECT_DEAL_BANNER -> emptyList()
            HomeSection.TRUSTPILOT -> emptyList()
            HomeSection.CONTINUE_BIDDING -> emptyList()
            HomeSection.MARKETING_BANNER -> emptyList()
            HomeSection.SMALL_BANNERS -> emptyList()
            HomeSection.CATEGORIES -> emptyList()
            HomeSection.APP_CLIENT_SERVICE -> emptyList()
            HomeSection.HOW_IT_WORKS -> emptyList()
            HomeSection.AOD1_AND_AOD2 -> listOfNotNull(auctionOfTheDay, recommendedAuction)
            HomeSection.NEIGHBOURHOOD -> neighbourhood
            HomeSection.VIEW_NO_BID_AND_SIMILAR -> viewNoBidAndSimilar
            HomeSection.BID_NO_WIN_AND_SIMILAR -> bidNoWinAndSimilar
            HomeSection.FAVORITES_AND_SIMILAR -> favoriteAndSimilar
            HomeSection.LOGIN_REGISTRATION -> emptyList()
            HomeSection.NEWSLETTER -> emptyList()
        }
    }.flatten()

/**
 * A null lot id makes the helper transform every auction.
 */
fun HomePage.updateAllAuctions(transform: (Auction) -> Auction): HomePage = updateAuctions(null, transform)

/**
 * Every slot holding an auction with this id is transformed, so an auction that appears in several
 * sections changes in each of them.
 */
fun HomePage.updateAuction(
    lotId: String,
    transform: (Auction) -> Auction,
): HomePage = updateAuctions(lotId, transform)

private fun HomePage.updateAuctions(
    lotId: String?,
    transform: (Auction) -> Auction,
): HomePage {
    // A null lotId applies the transform to every auction
    fun Auction.update() = if (lotId == null || this.id == lotId) transform(this) else this
    // map keeps each list's order and size.
    fun List<Auction>.update() = map { it.update() }

    // Fields not named here carry over unchanged, and null single slots stay null.
    return copy(
        // type: Auction?
        auctionOfTheDay = auctionOfTheDay?.update(),
        recommendedAuction = recommendedAuction?.update(),
        promoAuction = promoAuction?.update(),
        // type: List<Auction>
        topFiveLots = topFiveLots.update(),
        newAuctions = newAuctions.update(),
        popularAuctionList = popularAuctionList.update(),
        bidNoWinAndSimilar = bidNoWinAndSimilar.update(),
        favoriteAndSimilar = favoriteAndSimilar.update(),
        viewNoBidAndSimilar = viewNoBidAndSimilar.update(),
        neighbourhood = neighbourhood.update(),
        bestsellers = bestsellers.update(),
    )
}
