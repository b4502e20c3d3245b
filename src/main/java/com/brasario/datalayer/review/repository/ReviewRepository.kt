package com.brasario.datalayer.review.repository

import com.brasario.domain.review.model.CustomerReview
import com.brasario.domain.review.model.ReviewInvitation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Review invitations from the back end, and which products the user has answered, for as long as
 * the app runs.
 */
class ReviewRepository(private val service: ReviewApiService) {
    private val answeredProducts = MutableStateFlow<Set<String>>(emptySet())

    suspend fun getReviewInvitation(reviewId: String?, placement: String): ReviewInvitation? =
        service.getReviewInvitation(reviewId, placement)

    /**
     * A page of the reviews customers gave lots of the auction's categories ([pcIds]).
     */
    suspend fun getReviews(auctionId: String, page: Int, limit: Int, pcIds: List<String>): ReviewsPage =
        service.getReviews(auctionId, page, limit, pcIds.joinToString(","))

    /**
     * Whether the review of the product is still open: true until [setAnswered] is called for it.
     */
    fun observeProductReviewState(erpProductId: String): Flow<Boolean> =
        answeredProducts.map { erpProductId !in it }

    fun setAnswered(erpProductId: String) {
        answeredProducts.value = answeredProducts.value + erpProductId
    }
}

data class ReviewsPage(val items: List<CustomerReview>)

interface ReviewApiService {
    @GET("api/v1/reviews")
    suspend fun getReviews(
        @Query("auctionId") auctionId: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("pcIds") pcIds: String,
    ): ReviewsPage

    @GET("api/v1/reviews/invitation")
    suspend fun getReviewInvitation(@Query("reviewId") reviewId: String?, @Query("placement") placement: String): ReviewInvitation?
}
