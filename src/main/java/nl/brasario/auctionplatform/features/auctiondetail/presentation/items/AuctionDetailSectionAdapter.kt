package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import auction.Auction
import auctionitems.EventHandler
import auctionitems.ToggleRowItem
import com.brasario.domain.review.model.CustomerReview
import com.brasario.models.common.user.User
import com.xwray.groupie.Section
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter
import nl.brasario.auctionplatform.features.auctiondetail.presentation.items.review.ReviewSection
import nl.brasario.auctionplatform.features.home.presentation.items.AuctionItem
import nl.brasario.auctionplatform.features.home.presentation.items.TitleItem
import mappers.toSearchResultItem
import state.ResourceState

/**
 * The lot page's list: the bidding block with its bids, then the [secondarySection] with the alarm
 * row, the reviews (for a lot that shows them), the related lots and a button to the lot's category. A layout with a second list shows the secondary section there; otherwise ([singleList]) it
 * follows in this one.
 */
class AuctionDetailSectionAdapter(
    val adapterPresenter: EventHandler,
    private val themeProvider: ThemeProvider?,
    singleList: Boolean,
) : Section() {
    val biddingSection = BiddingSection(adapterPresenter, themeProvider)
    val secondarySection = Section()
    private val alarmRow = Section()
    private val relatedSection = Section().apply {
        setHeader(TitleItem(R.string.related_lots))
        setHideWhenEmpty(true)
    }
    private val reviewRow = Section()
    private val relatedCategoryRow = Section()
    private var reviewSection: ReviewSection? = null
    var isAlarmEnabled = false
    var alarmItem: AlarmItem? = null

    /**
     * The signed-in user, who bids; null for a guest.
     */
    var user: User? = null

    init {
        add(biddingSection)
        secondarySection.add(alarmRow)
        secondarySection.add(reviewRow)
        secondarySection.add(relatedSection)
        secondarySection.add(relatedCategoryRow)
        if (singleList) add(secondarySection)
    }

    /**
     * Shows the lot's latest state.
     */
    fun update(result: AuctionDetailResult) {
        biddingSection.auctionId = result.auctionDetail.id
        biddingSection.user = user
        biddingSection.update(result)
        if (alarmItem == null) {
            alarmItem = AlarmItem(isAlarmEnabled, adapterPresenter::onClickAlarmToggle).also { alarmRow.add(it) }
        }
        if (result.auctionDetail.showReviews && reviewSection == null && themeProvider != null) {
            val presenter = adapterPresenter as AuctionDetailPresenter
            reviewSection = ReviewSection(
                presenter.fragment.viewModel.themeName,
                themeProvider,
                { presenter.fragment.viewModel.loadCustomerReviews(true) },
                ReviewNavigationHandler(presenter),
                ReviewImagesHandler(presenter),
            ).also { reviewRow.add(it) }
            reviewSection?.bindHeader()
            ReviewSectionClickHandler(presenter).invoke()
        }
        val category = result.auctionDetail.category
        if (category != null && relatedCategoryRow.isEmpty() && themeProvider != null) {
            val presenter = adapterPresenter as AuctionDetailPresenter
            relatedCategoryRow.add(RelatedCategoryButtonItem(category, CategoryClickHandler(presenter), themeProvider).apply {
                categoryLink = presenter.fragment.viewModel.themeName
            })
        }
    }

    /**
     * The lot's reviews as they load.
     */
    fun setReviews(state: ResourceState<List<CustomerReview>>) {
        reviewSection?.bindCommentSection(state)
    }

    fun setOneClickBidEnabled(enabled: Boolean) = biddingSection.setOneClickBidEnabled(enabled)

    /**
     * The open lots of the same category; a tap opens one on this page.
     */
    fun setRelatedAuctions(auctions: List<Auction>) {
        val onClick = RelatedAuctionsHandler(adapterPresenter as AuctionDetailPresenter)
        relatedSection.update(auctions.map { AuctionItem(it, { auction, pairs -> onClick(auction.toSearchResultItem(), arrayOf(*pairs)) }, null) })
    }
}

/**
 * The switch that sets an alert for the lot's closing.
 */
class AlarmItem(var isAlarmEnabled: Boolean, private val onChanged: (Boolean) -> Unit) : ToggleRowItem(R.string.auction_alarm) {
    override val isOn get() = isAlarmEnabled

    override fun onToggle(isChecked: Boolean) = onChanged(isChecked)
}
