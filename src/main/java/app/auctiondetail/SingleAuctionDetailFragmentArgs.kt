package app.auctiondetail

import android.os.Bundle
import androidx.navigation.NavArgs
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter

/**
 * The lot page's argument: which lot to show, under "parameters".
 */
data class SingleAuctionDetailFragmentArgs(val auctionDetailParameter: AuctionDetailParameter) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SingleAuctionDetailFragmentArgs {
            @Suppress("DEPRECATION")
            val parameter = requireNotNull(bundle.getSerializable("parameters") as AuctionDetailParameter?) { "The lot page needs its parameters" }
            return SingleAuctionDetailFragmentArgs(parameter)
        }
    }
}
