/*
 * Routes the lot page's item events to the fragment: bids, buying and orders go to its view model,
 * navigation to its NavController, and some actions to helper references built around this
 * presenter. Several handlers read the fragment's current auctionDetailResult or bidding section
 * and return early when these lack what they need.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation

import androidx.navigation.fragment.findNavController
import auctionitems.EventHandler
import com.brasario.models.auction.category.Category
import completeprofile.NavigateWithTokenAction
import directions.ShowCategory
import event.Event
import models.SearchResultItem
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.model.BiddingType
import nl.brasario.auctionplatform.features.auctiondetail.presentation.items.SetOneClickBidEnabledReference
import nl.brasario.auctionplatform.features.auctiondetail.presentation.items.SetPartnerInfoLambda
import nl.brasario.auctionplatform.features.auctiondetail.presentation.items.SetupBiddingBlockCancelReference
import nl.brasario.auctionplatform.features.auctiondetail.presentation.items.SetupBiddingBlockNextLotReference

/**
 * What the lot page's list items hand on, carried out on [fragment] and its view model.
 */
class AuctionDetailPresenter(val fragment: SingleAuctionDetailFragment) : EventHandler {
    override fun onClickPlaceBid(amount: Int, biddingType: BiddingType) = fragment.viewModel.onClickPlaceBid(amount, biddingType)

    /**
     * Builds a new reference object around this presenter on each click and invokes it at once.
     */
    override fun onNextLotClicked() = SetupBiddingBlockNextLotReference(this).invoke()

    override fun onCancelReopenAuction() = SetupBiddingBlockCancelReference(this).invoke()

    override fun onLoginClicked() {
        // Posts a one-time event, so an observer reacts to each login click once.
        fragment.viewModel.loginEvent.value = Event(Unit)
    }

    override fun onClickOneClickBidToggle(enabled: Boolean) = SetOneClickBidEnabledReference(this).invoke(enabled)

    override fun onClickAlarmToggle(enabled: Boolean) {
        // Sets the checked state of the fragment's alarm action to match the toggle.
        fragment.getActions().alarm.isChecked = enabled
    }

    fun setOneClickBidEnabled(enabled: Boolean) = fragment.auctionDetailSection.setOneClickBidEnabled(enabled)

    override fun onPaymentClicked(orderId: String) = fragment.viewModel.openOrder(orderId)

    override fun onBuyLaughingSecond() {
        // Returns unless the lot is in its laughing second, the only result that carries the order
        // to open.
        val result = fragment.auctionDetailResult as? AuctionDetailResult.LaughingSecond ?: return
        fragment.viewModel.openOrder(result.orderId)
    }

    override fun onClickBuyDirectDeal() = fragment.viewModel.buyNow()

    override fun onClickCompleteProfile() = fragment.findNavController().navigate(R.id.complete_profile_root)

    override fun onClickVerifyPhone() {
        // Without a known phone number for the user, nothing opens.
        val phoneNumber = fragment.auctionDetailSection.biddingSection.user?.phoneNumber ?: return
        fragment.findNavController().navigate(NavigateWithTokenAction(phoneNumber))
    }

    /**
     * Ignored on this page.
     */
    override fun onAllCategoryClicked() = Unit

    override fun onPartnerInfoClicked() {
        // Returns when no result or no partner info is loaded.
        val partnerInfo = fragment.auctionDetailResult?.auctionDetail?.partnerInfo ?: return
        SetPartnerInfoLambda(fragment.auctionDetailSection.biddingSection).invoke(partnerInfo)
    }

    /**
     * Direct-buy and direct-deal clicks both end in the same buyNow.
     */
    override fun onDirectBuyClicked() = fragment.viewModel.buyNow()

    /**
     * Opens the page of [category].
     */
    fun onCategoryClicked(category: Category) = fragment.findNavController().navigate(ShowCategory(category, null))

    /**
     * Opens the related lot on this page.
     */
    fun onRelatedAuctionClicked(item: SearchResultItem, pairs: Array<Pair<*, *>>) {
        // The view model takes the item's summary first, then opens the lot by its id.
        fragment.viewModel.updateAuctionMini(item)
        fragment.viewModel.openLot(item.id)
    }
}
