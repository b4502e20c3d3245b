/*
 * Takes the category and user repositories, the feature settings use case, a fixed category list
 * and arrays of titles and subtitles, and keeps each as a private property.
 */
package nl.brasario.auctionplatform.features.categories.usecase

import com.brasario.featureswitch.usecase.GetFeatureSettingsUseCase
import com.brasario.models.auction.category.Category
import nl.brasario.auctionplatform.features.categories.repository.CategoryRepository
import user.UserRepository

class GetCategoriesUseCase(
    private val categoryRepository: CategoryRepository,
    private val userRepository: UserRepository,
    private val getFeatureSettingsUseCase: GetFeatureSettingsUseCase,
    private val fixedCategories: List<Category>,
    private val titles: Array<String>,
    private val subtitles: Array<String>,
)
