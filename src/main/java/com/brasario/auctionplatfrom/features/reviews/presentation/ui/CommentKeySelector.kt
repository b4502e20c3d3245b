package com.brasario.auctionplatfrom.features.reviews.presentation.ui

import com.brasario.domain.review.model.CustomerReview as AuctionReview

/**
 * Stable key for comment items.
 */
internal object CommentKeySelector : (AuctionReview) -> Any {

    /**
     * Review ids must be unique within the list, or the lazy grid throws on duplicate keys.
     */
    override fun invoke(review: AuctionReview): Any = review.id
}
