/*
 * Turns a PartnerInfo into navigation. When invoked, it reaches the presenter through the
 * section's eventHandler and navigates that presenter's fragment with a PartnerInfoAction carrying
 * the info and null.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import androidx.navigation.fragment.findNavController
import app.auctiondetail.PartnerInfoAction
import com.brasario.models.auction.partnerinfo.PartnerInfo
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class SetPartnerInfoLambda(private val section: BiddingSection) : (PartnerInfo) -> Unit {
    override fun invoke(value: PartnerInfo) {
        // Precondition: eventHandler must be an AuctionDetailPresenter, or this cast throws
        // ClassCastException.
        val eventHandler = section.eventHandler as AuctionDetailPresenter
        eventHandler.fragment.findNavController().navigate(
            PartnerInfoAction(
                value,
                null
            )
        )
    }
}
