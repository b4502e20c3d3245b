/*
 * Turns the repository's categories into a single-emission flow whose list starts with the two
 * injected categories, allAuctions then newAuctions.
 */
package nl.brasario.auctionplatform.features.home.usecase

import com.brasario.models.auction.category.Category
import crash.CrashReporter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import nl.brasario.auctionplatform.features.categories.repository.CategoryRepository

class GetHomeCategoriesUseCase(
    private val repository: CategoryRepository,
    private val allAuctions: Category,
    private val newAuctions: Category,
    private val crashReporter: CrashReporter,
) {

    /**
     * The flow is cold, so each collector triggers its own fetch, and a repository failure reaches
     * the collector as an exception.
     */
    fun getHomeCategories() =
        flow { emit(repository.getCategories()) }
            .map { categories -> listOf(allAuctions, newAuctions) + categories }
}
