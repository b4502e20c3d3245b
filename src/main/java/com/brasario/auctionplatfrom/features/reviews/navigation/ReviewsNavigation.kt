package com.brasario.auctionplatfrom.features.reviews.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.brasario.auctionplatfrom.features.reviews.presentation.ui.CommentsScreen
import com.brasario.compose.navigation.screens.ReviewNavigation
import com.brasario.models.common.Video

/**
 * [onClickImage] gets the tapped image's index and the review's image addresses and videos.
 */
fun NavGraphBuilder.reviewsScreen(
    onClickImage: (Int, List<String>, List<Video>) -> Unit,
    onClickBack: () -> Unit
) {
    // Registers the comments screen for the ReviewNavigation route. The screen's view model reads
    // the route's arguments.
    composable<ReviewNavigation> {
        CommentsScreen(onClickImage, onClickBack, null)
    }
}
