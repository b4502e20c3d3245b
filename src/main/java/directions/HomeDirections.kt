/*
 * Defines two navigation actions as NavDirections. Each one pairs a fixed action id with a Bundle
 * that is rebuilt from the data class's properties on every read of arguments.
 */
package directions

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.brasario.models.auction.category.Category
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter

/**
 * Opens the lot page.
 */
data class ShowAuction(val parameter: AuctionDetailParameter) : NavDirections {
    override val actionId = R.id.action_show_auction
    /**
     * bundleOf accepts only types a Bundle can store and throws IllegalArgumentException for any
     * other type.
     */
    override val arguments: Bundle get() = bundleOf("parameter" to parameter)
}

/**
 * Opens a category's lots, optionally searched for [query].
 */
data class ShowCategory(val category: Category, val query: String?) : NavDirections {
    override val actionId = R.id.action_show_category
    /**
     * A null query is stored as a null value under "query", so the key is present even when there
     * is no search.
     */
    override val arguments: Bundle get() = bundleOf("category" to category, "query" to query)
}
