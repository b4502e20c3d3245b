/*
 * Holds the screen states of the in-your-area screen, the located-lots model and a category filter
 * over it. filterAuctionsWithCategory keeps only the lots whose categoryId matches the chosen
 * category. With null it only clears the chosen category and leaves the lots as passed in.
 */
package nl.brasario.auctionplatform.features.inyourarea.model

import com.brasario.models.auction.category.Category
import com.brasario.models.auction.map.MapAuction
import nl.brasario.auctionplatform.features.locationdialog.model.CategoryLocation

/**
 * What the in-your-area screen shows.
 */
sealed class InYourAreaScreenState {
    object Initial : InYourAreaScreenState()
    /**
     * The location may be null here, unlike in NoAuctionFound and Success.
     */
    data class Loading(val location: CategoryLocation?) : InYourAreaScreenState()
    /**
     * The fragment shows the permission text and the action button only in this state.
     */
    object PermissionRequired : InYourAreaScreenState()
    data class NoAuctionFound(val location: CategoryLocation) : InYourAreaScreenState()
    /**
     * name holds the located lots; the fragment fills its cards from this list.
     */
    data class Success(
        val name: List<MapAuction>,
        val currentCategory: String,
        val categories: List<Category>,
        val location: CategoryLocation,
        val category: Category?,
        val isLoadingMore: Boolean,
    ) : InYourAreaScreenState()
    data class Error(val error: Throwable) : InYourAreaScreenState()
}

/**
 * The open lots around [location], of [category] when one is chosen.
 */
data class AuctionsByLocation(
    val location: CategoryLocation,
    val locationAuctions: List<MapAuction>,
    val categories: List<Category> = emptyList(),
    val category: Category? = null,
    val isLoadingMore: Boolean = false,
)

/**
 * The lots of [category] only; all of them when it is null.
 */
fun filterAuctionsWithCategory(auctions: AuctionsByLocation, category: Category?): AuctionsByLocation =
    if (category == null) auctions.copy(category = null)
    else auctions.copy(category = category, locationAuctions = auctions.locationAuctions.filter { it.categoryId == category.id })
