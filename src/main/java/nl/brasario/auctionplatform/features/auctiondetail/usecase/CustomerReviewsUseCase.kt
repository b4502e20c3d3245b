package nl.brasario.auctionplatform.features.auctiondetail.usecase

import com.brasario.datalayer.review.repository.ReviewRepository
import com.brasario.domain.review.model.CustomerReview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import state.Failure
import state.Loading
import state.Resource
import state.ResourceState

/**
 * The reviews customers gave of the lot's auction, asked of the back end on every collection:
 * loading first, then the reviews or the failure.
 */
class CustomerReviewsUseCase(private val reviewRepository: ReviewRepository) {
    operator fun invoke(lotId: String, resetCache: Boolean): Flow<ResourceState<List<CustomerReview>>> = flow<ResourceState<List<CustomerReview>>> {
        emit(Loading)
        emit(Resource(reviewRepository.getReviews(lotId, 1, 10, emptyList()).items))
    }.catch { emit(Failure(it)) }
}
