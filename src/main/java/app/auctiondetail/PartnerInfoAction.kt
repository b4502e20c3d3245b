package app.auctiondetail

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.brasario.models.auction.partnerinfo.PartnerInfo
import nl.brasario.auctionplatform.R

/**
 * Opens the partner sheet with the partner, or with the creditor number to load it by.
 */
data class PartnerInfoAction(val partnerInfo: PartnerInfo?, val creditorNumber: String?) : NavDirections {
    override val actionId = R.id.actionAuctionDetailToPartnerInfo
    override val arguments get() = bundleOf("partnerInfo" to partnerInfo, "creditorNumber" to creditorNumber)
}
