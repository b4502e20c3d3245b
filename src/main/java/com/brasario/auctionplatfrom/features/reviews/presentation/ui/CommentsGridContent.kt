/*
 * Fills a staggered grid with one of four layouts chosen from the review UI state: a loading item,
 * a full-width error with retry, an empty item, or the comment list. The first matching branch
 * wins, so the order of conditions decides what shows. Only the list branch adds a trailing item
 * for pagination status.
 */
package com.brasario.auctionplatfrom.features.reviews.presentation.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.ui.Modifier
import com.brasario.auctionplatfrom.features.reviews.presentation.ui.components.CommentItem
import com.brasario.compose.ui.components.ErrorContent
import com.brasario.compose.ui.components.PaginationErrorIndicator
import com.brasario.compose.ui.state.core.Status
import com.brasario.domain.review.model.CustomerReview
import reviewstate.ReviewUiState

/**
 * Builds the staggered-grid content with Loading / Error / Empty handling.
 */
internal class CommentsGridContent(
    private val state: ReviewUiState,
    private val comments: List<CustomerReview>,
    private val onRetry: () -> Unit,
    private val onCommentClick: (Int, CustomerReview) -> Unit,
) : (LazyStaggeredGridScope) -> Unit {
    override fun invoke(gridScope: LazyStaggeredGridScope) = with(gridScope) {
        when {
            // Loading wins over everything, so five already-loaded comments are hidden behind the
            // loading item while status is Loading.
            state.errorState.status == Status.Loading -> {
                item { LoadingContent() }
            }

            // An error with comments already loaded falls through to the list branch, so those
            // comments stay visible.
            state.errorState.status == Status.Error && comments.isEmpty() -> {
                item { ErrorContent(Modifier.fillMaxWidth(), null, retry = onRetry) }
            }

            // Reached only when status is neither Loading nor Error, for example after a
            // successful load that returned no reviews.
            comments.isEmpty() -> {
                item { EmptyContent() }
            }

            else -> {
                // A single contentType for all items lets Compose reuse compositions between them,
                // and the click passes CommentItem's position along with the review it belongs to.
                items(
                    items = comments,
                    key = CommentKeySelector,
                    contentType = { "comment" },
                ) { review ->
                    CommentItem(
                        onCommentClick = { position -> onCommentClick(position, review) },
                        review = review,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                // Pagination status placed right after the last loaded item so the user can
                // see progress or retry on failure.
                when (state.paginationState.status) {
                    // Loading the next page shows a progress item below the last comment.
                    Status.Loading -> item {
                        ProcessingIndicator()
                    }

                    // Uses the same onRetry as the full-screen error, so the caller decides what a
                    // retry reloads.
                    Status.Error -> item {
                        PaginationErrorIndicator(Modifier.fillMaxWidth(), null, retry = onRetry)
                    }

                    else -> { /* nothing */
                    }
                }
            }
        }
    }
}
