/*
 * Builds a flow carrying the review invitation for the "home" placement, or null. If the user is
 * logged out, or the lookup fails or finds nothing, the flow emits one null and ends.
 */
package com.brasario.domain.review.usecase

import com.brasario.datalayer.review.repository.ReviewRepository
import com.brasario.domain.review.model.ReviewInvitation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import user.UserRepository

class GetReviewInvitationUseCase(
    private val reviewRepository: ReviewRepository,
    private val userRepository: UserRepository,
) {

    operator fun invoke(reviewId: String?): Flow<ReviewInvitation?> = flow {

        if (!userRepository.isLoggedIn()) {
            emit(null)
            return@flow
        }

        // runCatching turns any exception from the lookup into null, so a failure looks the same
        // as having no invitation.
        val invitation = runCatching { reviewRepository.getReviewInvitation(reviewId, "home") }.getOrNull()

        if (invitation == null) {
            emit(null)
            return@flow
        }

        val erpProductId = invitation.erpProductId
        // The state values are discarded and act only as a trigger. Each state emission re-emits
        // the same invitation, and the flow lasts as long as this stream.
        reviewRepository.observeProductReviewState(erpProductId)
            .map { invitation }
            .collect { emit(it) }
    }


}
