package auctionitems

import nl.brasario.auctionplatform.features.auctiondetail.model.BiddingType

/**
 * What the lot page's bidding block hands on: a bid, the closed lot's buttons, sign-in and the
 * direct-buy and one-click choices.
 */
interface EventHandler {
    fun onClickPlaceBid(amount: Int, biddingType: BiddingType)

    fun onNextLotClicked()

    fun onCancelReopenAuction()

    fun onPaymentClicked(orderId: String)

    fun onLoginClicked()

    fun onBuyLaughingSecond()

    fun onClickBuyDirectDeal()

    fun onClickCompleteProfile()

    fun onClickVerifyPhone()

    fun onAllCategoryClicked()

    fun onClickOneClickBidToggle(enabled: Boolean)

    fun onClickAlarmToggle(enabled: Boolean)

    fun onPartnerInfoClicked()

    fun onDirectBuyClicked()
}
