package nl.brasario.auctionplatform.features.auctiondetail.usecase

import com.brasario.datalayer.review.repository.ReviewRepository
import com.brasario.domain.review.model.CustomerReview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The reviews customers gave of the lot's auction, asked of the back end on every collection.
 */
class CustomerReviewsUseCase(private val reviewRepository: ReviewRepository) {
    operator fun invoke(lotId: String, resetCache: Boolean): Flow<List<CustomerReview>> = flow {
        emit(reviewRepository.getReviews(lotId, 1, 10, emptyList()).items)
    }
}
