/*
 * Rebuilds the lot pager's navigation argument from a Bundle and fails at once when it has no
 * parameter.
 */
package auctiondetail

import android.os.Bundle
import androidx.navigation.NavArgs
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter

/**
 * The lot pager's argument: the lot it opens on, under "parameter" (see directions.ShowAuction).
 */
data class AuctionDetailFragmentArgs(val parameter: AuctionDetailParameter) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuctionDetailFragmentArgs {
            // A missing or null "parameter" gives null, and requireNotNull then throws
            // IllegalArgumentException with this message; a value of another type fails the cast
            // instead.
            @Suppress("DEPRECATION")
            val parameter = requireNotNull(bundle.getSerializable("parameter") as AuctionDetailParameter?) { "The lot pager needs its parameter" }
            return AuctionDetailFragmentArgs(parameter)
        }
    }
}
