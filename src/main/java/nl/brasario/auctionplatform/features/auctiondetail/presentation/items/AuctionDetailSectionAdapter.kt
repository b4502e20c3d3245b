package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import auction.Auction
import auctionitems.EventHandler
import auctionitems.ToggleRowItem
import com.brasario.models.common.user.User
import com.xwray.groupie.Section
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter
import nl.brasario.auctionplatform.features.home.presentation.items.AuctionItem
import nl.brasario.auctionplatform.features.home.presentation.items.TitleItem
import mappers.toSearchResultItem

/**
 * The lot page's list: the bidding block with its bids, then the [secondarySection] with the alarm
 * row and the related lots. A layout with a second list shows the secondary section there; otherwise ([singleList]) it
 * follows in this one.
 */
class AuctionDetailSectionAdapter(
    val adapterPresenter: EventHandler,
    themeProvider: ThemeProvider?,
    singleList: Boolean,
) : Section() {
    val biddingSection = BiddingSection(adapterPresenter, themeProvider)
    val secondarySection = Section()
    private val alarmRow = Section()
    private val relatedSection = Section().apply {
        setHeader(TitleItem(R.string.related_lots))
        setHideWhenEmpty(true)
    }
    var isAlarmEnabled = false
    var alarmItem: AlarmItem? = null

    /**
     * The signed-in user, who bids; null for a guest.
     */
    var user: User? = null

    init {
        add(biddingSection)
        secondarySection.add(alarmRow)
        secondarySection.add(relatedSection)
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
