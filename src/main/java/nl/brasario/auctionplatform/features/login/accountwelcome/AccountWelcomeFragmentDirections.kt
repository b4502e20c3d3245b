package nl.brasario.auctionplatform.features.login.accountwelcome

import androidx.navigation.ActionOnlyNavDirections
import com.brasario.models.auction.category.Category
import directions.ShowCategory
import nl.brasario.auctionplatform.R

/**
 * Where the welcome of a new account leads: home, or all auctions.
 */
object AccountWelcomeFragmentDirections {
    fun actionWelcome() = ActionOnlyNavDirections(R.id.action_global_home)

    fun actionCreateAnAccount(category: Category) = ShowCategory(category, null)
}
