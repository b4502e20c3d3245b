/*
 * Turns a HomePage into Groupie groups and hands them to Section.update, which diffs them against
 * the current children by isSameAs and hasSameContentAs. The category and popular-lot sections are
 * kept as fields, so every rebuild reuses the same instances and keeps their filled contents.
 * Every other section is rebuilt from the page's lots on each update.
 */
package nl.brasario.auctionplatform.features.home.presentation.items

import android.view.View
import auction.Auction
import banner.Banner
import com.brasario.domain.review.model.ReviewInvitation
import com.brasario.models.auction.category.Category
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.home.model.HomePage
import nl.brasario.auctionplatform.features.home.model.displayedAuctions
import section.HomeSection

/**
 * The home list: the banner, then the page's sections in the order the back end gives. The
 * categories and the popular lots have sections of their own, which the screen fills as their
 * data comes.
 */
class HomeSectionAdapter(
    val loadAuction: (Auction, Array<Pair<View, String>>) -> Unit,
    val onToggleFavorite: (Auction) -> Unit,
    val onClickCategory: (Category) -> Unit,
    val onBannerClicked: (Banner) -> Unit,
    val onBannerDismissed: (Banner) -> Unit,
    val onClickResultAuction: (Auction, Array<Pair<View, String>>) -> Unit,
    val onAuctionSearchClicked: () -> Unit,
    val onClickReviewInvitation: (ReviewInvitation) -> Unit,
    val onClickHideReviewInvitation: (ReviewInvitation) -> Unit,
) : Section() {
    /**
     * A single instance, so the categories shown survive each new home page.
     */
    val categoriesSection = Section()
    val popularAuctionsSection = Section()

    fun update(homePage: HomePage) {
        val banner = listOfNotNull(homePage.homeBanner).map { BannerItem(it, onBannerClicked, onBannerDismissed) }
        // distinct() keeps a section the back end lists twice from appearing twice; for example,
        // [NEW_LOTS, CATEGORIES, NEW_LOTS] yields NEW_LOTS then CATEGORIES, so a kept Section is
        // never added as a child twice.
        update(banner + homePage.order.distinct().flatMap { sectionGroups(it, homePage) })
    }

    private fun sectionGroups(section: HomeSection, homePage: HomePage): List<Group> = when (section) {
        HomeSection.CATEGORIES -> listOf(categoriesSection)
        HomeSection.POPULAR_LOTS -> listOf(TitleItem(R.string.home_popular_lots), popularAuctionsSection)
        else -> {
            val auctions = homePage.sectionAuctions(section)
            // A section with no lots gets no title either.
            if (auctions.isEmpty()) emptyList()
            else listOf(TitleItem(section.title())) + auctions.map { AuctionItem(it, loadAuction, onToggleFavorite) }
        }
    }

    /**
     * Any section without a heading of its own here falls back to the recommended heading.
     */
    private fun HomeSection.title() = when (this) {
        HomeSection.AOD1, HomeSection.AOD2, HomeSection.AOD1_AND_AOD2 -> R.string.home_auction_of_the_day
        HomeSection.NEW_LOTS -> R.string.home_new_lots
        HomeSection.BESTSELLERS -> R.string.home_bestsellers
        else -> R.string.home_recommended
    }

    /**
     * Copies the page with only this section in its order and asks displayedAuctions for that
     * section's lots.
     */
    private fun HomePage.sectionAuctions(section: HomeSection) = copy(order = listOf(section)).displayedAuctions()
}
