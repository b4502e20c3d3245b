/*
 * Fetches one page of up to five reviews for an auction, filtered by a category's id and its
 * subcategory ids, and orders them newest first.
 */
package com.brasario.domain.review.usecase

import com.brasario.datalayer.review.repository.ReviewRepository
import com.brasario.domain.review.model.CustomerReview
import com.brasario.models.auction.category.Category

class TopFiveAuctionReviewsUseCase(
    private val reviewRepository: ReviewRepository,
) {

    suspend operator fun invoke(auctionId: String, category: Category?): List<CustomerReview> {

        // If the category has two subcategories, pcIds holds three ids, with the parent last. A
        // null category gives an empty list, and no request is made.
        val categories = category?.let {
            it.subcategories().map { it.id } + it.id
        }.orEmpty()

        if (categories.isEmpty()) {
            return emptyList()
        }

        val reviews = reviewRepository.getReviews(
            auctionId = auctionId,
            page = 1,
            limit = 5,
            pcIds = categories
        )

        // Sorting runs after the limit, so it orders only the five fetched items.
        return reviews.items.sortedByDescending { it.createdAt }
    }

}
