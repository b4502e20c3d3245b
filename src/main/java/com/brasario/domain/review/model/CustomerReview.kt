/*
 * Holds one customer review with its star rating, text and media lists, plus a placeholder
 * instance.
 */
package com.brasario.domain.review.model

import com.brasario.models.common.ImageThumbnailPair
import com.brasario.models.common.Video
import java.util.Date

data class CustomerReview(
    val id: String,
    val customerName: String,
    val createdAt: Date,
    val stars: Float,
    val comment: String,
    val images: List<ImageThumbnailPair>,
    val videos: List<Video>,
) {
    companion object {
        /**
         * Because this is a getter, each access builds a new instance, and its two media lists are
         * empty.
         */
        val fake: CustomerReview
            get() = CustomerReview(
                id = "id",
                customerName = "name",
                createdAt = Date(1000, 1, 1),
                stars = 1f,
                comment = "comment",
                emptyList(),
                emptyList()
            )
    }
}
