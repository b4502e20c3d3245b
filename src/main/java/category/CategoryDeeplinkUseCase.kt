package category

import nl.brasario.auctionplatform.routing.CategoryDeeplink
import nl.brasario.auctionplatform.routing.CategoryPathDeeplink
import nl.brasario.auctionplatform.routing.DeeplinkManager

/**
 * Turns a link to a category path into a link to the category itself.
 */
class CategoryDeeplinkUseCase(private val deeplinkManager: DeeplinkManager) {
    suspend fun resolve(deeplink: CategoryPathDeeplink): CategoryDeeplink? = deeplinkManager.categoryPathToCategoryDeeplink(deeplink)
}
