/*
 * Navigates from the auction detail screen to the destination described by a ReviewNavigation
 * route for the shown product. It reads the fragment's loaded auction detail and collects its
 * category ids. It builds the route from the ERP product id and those ids, and stores the route in
 * a Bundle under "route" before navigating. Nothing happens when no auction detail has been
 * loaded.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.fragment.findNavController
import com.brasario.compose.navigation.HammerNavigation
import com.brasario.compose.navigation.screens.ReviewNavigation
import java.io.Serializable
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class ReviewNavigationHandler(private val presenter: AuctionDetailPresenter) : () -> Unit {
    override fun invoke() {
        val fragment = presenter.fragment
        // Returning when auctionDetailResult or its auctionDetail is null makes a tap before
        // loading a no-op, so no route is built without a product id.
        val auction = fragment.auctionDetailResult?.auctionDetail ?: return
        // Subcategory ids come first, then the category's own id. Subcategories 4 and 7 under 2
        // give [4, 7, 2]. With no category the list is empty.
        val categories = with(auction.category) { (this?.subcategories()?.map { it.id }.orEmpty() + listOfNotNull(this?.id)).toMutableList() }

        val navController = fragment.findNavController()
        val route: HammerNavigation = ReviewNavigation(auction.erpProductId, categories)
        val bundle = Bundle()
        // The route is stored as Parcelable if possible, otherwise as Serializable
        if (Parcelable::class.java.isAssignableFrom(HammerNavigation::class.java)) {
            bundle.putParcelable("route", route as Parcelable)
        } else {
            // When HammerNavigation is neither Parcelable nor Serializable, this throws
            // UnsupportedOperationException and never calls navigate.
            if (!Serializable::class.java.isAssignableFrom(HammerNavigation::class.java)) {
                throw UnsupportedOperationException(
                    HammerNavigation::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            bundle.putSerializable("route", route as Serializable)
        }
        navController.navigate(2131427464, bundle, null, null)
    }
}
