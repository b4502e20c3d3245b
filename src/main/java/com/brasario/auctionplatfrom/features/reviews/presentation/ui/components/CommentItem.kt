/*
 * Draws one customer review as a card: the name, the creation date, a five-slot star line, the
 * comment text and, if there are any, a row of 64 dp thumbnails. Image thumbnails come before
 * video thumbnails in that row, and the index a tap reports counts across both.
 */
package com.brasario.auctionplatfrom.features.reviews.presentation.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.imageLoader
import com.brasario.domain.review.model.CustomerReview
import java.text.DateFormat

/**
 * One review: who gave it, when, its stars and text, and its images and video stills; a tap on one
 * gives [onCommentClick] its index, images first.
 */
@Composable
fun CommentItem(onCommentClick: (Int) -> Unit, review: CustomerReview, modifier: Modifier) {
    Card(modifier.padding(8.dp)) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(review.customerName, style = MaterialTheme.typography.titleSmall)
            // getDateInstance uses the default locale and the medium style, so only the day shows,
            // with no time.
            Text(DateFormat.getDateInstance().format(review.createdAt), style = MaterialTheme.typography.bodySmall)
            // Filled stars for the rating and empty ones for the rest of five: a rating of 3 gives
            // three filled stars, then two empty ones.
            Text("★".repeat(review.stars.toInt()) + "☆".repeat(5 - review.stars.toInt()))
            Text(review.comment)
            // With two images and one video, the video's still gets index 2, so an index at or
            // past the image count points into the videos.
            val stills = review.images.map { it.thumbnailUrl } + review.videos.map { it.thumbnailUrl }
            if (stills.isNotEmpty()) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    stills.forEachIndexed { index, url ->
                        AsyncImage(url, null, LocalContext.current.imageLoader, Modifier.size(64.dp).clickable { onCommentClick(index) })
                    }
                }
            }
        }
    }
}
