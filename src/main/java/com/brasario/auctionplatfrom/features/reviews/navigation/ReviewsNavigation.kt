package com.brasario.auctionplatfrom.features.reviews.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.brasario.auctionplatfrom.features.reviews.presentation.ui.CommentsScreen
import com.brasario.compose.navigation.screens.ReviewNavigation
import reviewmodel.AuctionReview

fun NavGraphBuilder.reviewsScreen(
    screenContent: ((Int, AuctionReview, String) -> Unit)?,
    onBackClick: () -> Unit
) {
    // Registers the comments screen for the ReviewNavigation route. No route arguments are passed
    // into the screen.
    composable<ReviewNavigation> {
        CommentsScreen(screenContent, onBackClick, null)
    }
}
