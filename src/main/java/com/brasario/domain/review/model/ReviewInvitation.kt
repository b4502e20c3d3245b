package com.brasario.domain.review.model

/**
 * An invitation to review a bought product, opened at [reviewUrl].
 */
data class ReviewInvitation(val erpProductId: String, val reviewUrl: String)
