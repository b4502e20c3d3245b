package nl.brasario.auctionplatform.features.category.presentation

import com.brasario.models.auction.category.Category

/**
 * The number of open lots a category's label shows; none when the category does not say.
 */
internal object CountLabelMapper : (Category) -> Int? {
    override fun invoke(category: Category) = category.count
}
