/*
 * Assembles the bidding area of an auction detail as nested Groupie sections, shown in a fixed
 * order: partner, main, one-click, info, description, direct buy. `update` chooses between a
 * direct-deal block, for auctions flagged for one-click bidding, and a bidding block. Either block
 * is followed by the bidder list inside the main section. Both blocks are created once and then
 * mutated in place with `notifyChanged`, so diffing keeps the same rows. `auctionId` and `user`
 * are copied into items during `update`, and the stored one-click flag and last result are shared
 * with `setOneClickBidEnabled`.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import auctionitems.BiddingBlockItem
import auctionitems.DirectDealBlockItem
import auctionitems.EventHandler
import auctionitems.GarageSaleExposureItem
import auctionitems.InfoItem
import auctionitems.OneClickBidItem
import auctionitems.PartnerInfoItem
import com.brasario.models.common.user.User
import com.xwray.groupie.Section
import auction.ui.items.ComponentSettings
import directbuy.DirectBuyItem
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import sections.SectionFactory
import spacing.ItemPadding

class BiddingSection(
    val eventHandler: EventHandler,
    private val themeProvider: ThemeProvider?
) : Section() {
    var auctionId: String? = null
    /**
     * Last result, read by `setOneClickBidEnabled` to decide whether to show the one-click toggle.
     * It is null until the first update.
     */
    private var result: AuctionDetailResult? = null
    var user: User? = null
    /**
     * Remembered so a newly built bidding block and the one-click toggle get the current setting.
     */
    private var oneClickBidEnabled: Boolean = false

    private var biddingBlock: BiddingBlockItem? = null
    private var directDealBlock: DirectDealBlockItem? = null

    private val mainSection = SectionFactory.create(expandable = true)

    /**
     * Not added to this section directly; it is placed inside `mainSection` after the block item.
     */
    private val bidderSection = BidderSection(themeProvider)

    private val oneClickSection = SectionFactory.create(expandable = true)

    private val partnerSection = SectionFactory.create(expandable = true)

    private val infoSection = SectionFactory.create(expandable = true)

    private val descriptionSection = SectionFactory.create(expandable = true)

    val directBuySection = SectionFactory.create(expandable = true)

    init {
        // The order of this list is the order on screen.
        addAll(
            listOf(
                partnerSection,
                mainSection,
                oneClickSection,
                infoSection,
                descriptionSection,
                directBuySection
            )
        )
    }

    fun update(result: AuctionDetailResult) {
        this.result = result

        val ad = result.auctionDetail
        // Compared with true because the flag is nullable; null counts as false.
        if (ad.oneClickBidEnabled == true) {
            // This branch does not refresh the bidder list. With hide-when-empty set, its spacer
            // header disappears while the list holds no bids.
            bidderSection.setHideWhenEmpty(true)
            // The block is built on the first pass only; later passes update the existing item
            // instead of replacing it.
            when (val directDealBlock = directDealBlock) {
                null -> {
                    this.directDealBlock = DirectDealBlockItem(
                        result = result,
                        user = user,
                        onClickPayment = eventHandler::onPaymentClicked,
                        onClickLogin = eventHandler::onLoginClicked,
                        onClickDirectDeal = eventHandler::onClickBuyDirectDeal,
                        onClickCompleteProfile = eventHandler::onClickCompleteProfile,
                        onClickVerifyPhone = eventHandler::onClickVerifyPhone,
                        onCategoryClick = eventHandler::onAllCategoryClicked,
                        themeProvider = themeProvider
                    )
                }
                else -> {
                    directDealBlock.result = result
                    directDealBlock.notifyChanged()

                    directDealBlock.user = user
                    directDealBlock.notifyChanged()
                }
            }

            // The `!!` holds because the branch above assigned the block whenever it was null.
            mainSection.update(listOf(this.directDealBlock!!, bidderSection))
            updateDirectBuy(result = result)
        } else {
            bidderSection.update(auctionDetail = ad)

            when {
                // A block whose stored result belongs to another auction id is replaced rather
                // than updated, so one auction's block is never reused for another.
                biddingBlock == null || biddingBlock?.result?.auctionDetail?.id != ad.id -> {
                    biddingBlock = BiddingBlockItem(
                        result = result,
                        user = user,
                        oneClickBidEnabled = oneClickBidEnabled,
                        eventHandler = eventHandler,
                        onClickBid = eventHandler::onNextLotClicked,
                        onClickCancelReopen = eventHandler::onCancelReopenAuction,
                        onClickPayment = eventHandler::onPaymentClicked,
                        onClickLogin = eventHandler::onLoginClicked,
                        onClickBuyLaughingSecond = eventHandler::onBuyLaughingSecond,
                        onClickCompleteProfile = eventHandler::onClickCompleteProfile,
                        onClickVerifyPhone = eventHandler::onClickVerifyPhone,
                        themeProvider = themeProvider
                    ).also {
                        // `auctionId` is not a constructor argument, so it is set on the new item
                        // afterwards.
                        it.auctionId = auctionId
                        it.notifyChanged()
                    }
                }
                else -> {
                    biddingBlock!!.apply {
                        this.result = result
                        notifyChanged()

                        this.user = this@BiddingSection.user
                        notifyChanged()
                    }
                }
            }

            mainSection.update(listOf(biddingBlock!!, bidderSection))
            updateDirectBuy(result = result)
        }

        // Re-applies the stored flag so the one-click section reflects the new result and user.
        setOneClickBidEnabled(oneClickBidEnabled = oneClickBidEnabled)

        infoSection.update(
            listOf(
                GarageSaleExposureItem(
                    settings = ComponentSettings()
                )
            )
        )

        descriptionSection.update(
            listOf(
                InfoItem(
                    info = ad.info,
                    settings = ComponentSettings(
                        padding = ItemPadding(
                            bottom = if (directBuySection.getItemCount() > 0) null else R.dimen.spacing_4
                        )
                    )
                )
            )
        )

        // Without partner info the list is empty, which clears the section.
        partnerSection.update(
            listOfNotNull(
                ad.partnerInfo?.let {
                    PartnerInfoItem(
                        partnerInfo = it,
                        listener = { eventHandler.onPartnerInfoClicked() }
                    )
                }
            )
        )

        // Only connection-change results touch the reconnecting flag; other results leave the
        // block's previous value.
        if (result is AuctionDetailResult.ConnectionChanged) {
            biddingBlock?.let {
                it.isReconnecting = result.isReconnecting
                it.notifyChanged()
            }
        }
    }

    /**
     * Shows the seconds left of the laughing second in the bidding block.
     */
    fun setLaughingSecondCountdown(seconds: Int) {
        // Does nothing until a bidding block exists, for example while the direct-deal block is
        // shown.
        biddingBlock?.apply {
            laughingSecondCountdown = seconds
            notifyChanged()
        }
    }

    fun setOneClickBidEnabled(oneClickBidEnabled: Boolean) {
        this.oneClickBidEnabled = oneClickBidEnabled

        biddingBlock?.apply {
            this.oneClickBidEnabled = oneClickBidEnabled
            notifyChanged()
        }

        val result = result
        // The toggle appears only for a known user, after the first update, and on auctions not
        // flagged for one-click bidding.
        if (user != null && result != null && result.auctionDetail.oneClickBidEnabled != true) {
            oneClickSection.update(
                listOf(
                    OneClickBidItem(
                        oneClickBidEnabled = oneClickBidEnabled,
                        themeProvider = themeProvider,
                        auctionId = auctionId,
                        clickOneClickBidToggle = eventHandler::onClickOneClickBidToggle
                    )
                )
            )
        } else {
            oneClickSection.clear()
        }
    }

    /**
     * Update [directBuySection] with a [DirectBuyItem] if the auction is open and in the direct buy
     * range.
     */
    private fun updateDirectBuy(result: AuctionDetailResult) {
        if (result is AuctionDetailResult.Open) {
            val auctionDetail = result.auctionDetail
            val directBuyItem = auctionDetail.directBuyRange?.let { range ->
                val leadingRank = auctionDetail.bids.maxByOrNull { it.rank }?.rank ?: 0
                if (leadingRank >= range.start && leadingRank < range.end) {
                    DirectBuyItem(
                        auctionId = auctionId,
                        themeProvider = themeProvider,
                        listener = { eventHandler.onDirectBuyClicked() }
                    )
                } else {
                    null
                }
            }
            // A null item gives an empty list, which clears the section.
            directBuySection.update(listOfNotNull(directBuyItem))
        } else {
            // Results other than Open always clear the direct-buy row.
            directBuySection.clear()
        }
    }
}
