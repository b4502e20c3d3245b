/*
 * Gives each review its id as the lazy grid key, so items keep identity when the list changes.
 */
package com.brasario.auctionplatfrom.features.reviews.presentation.ui

import com.brasario.domain.review.model.CustomerReview

/**
 * Stable key for comment items.
 */
internal object CommentKeySelector : (CustomerReview) -> Any {

    /**
     * Ids must be unique within one list, because Compose lazy layouts reject duplicate keys.
     */
    override fun invoke(review: CustomerReview): Any = review.id
}
