package com.brasario.compose.main.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navOptions
import com.brasario.auctionplatfrom.features.reviews.navigation.reviewsScreen
import com.brasario.compose.features.appsettings.navigation.appSettingsGraph
import com.brasario.compose.features.sandbox.navigation.sandboxGraph
import com.brasario.compose.navigation.HammerNavigation
import nl.brasario.auctionplatform.core.deeplinks.Deeplink
import nl.brasario.auctionplatform.core.deeplinks.ImageCarouselDeeplink
import nl.brasario.auctionplatform.uibinding.ImageResource

@Composable
fun HammerNavHost(
    navController: NavHostController,
    onNavigateToDestination: (Any) -> Unit,
    onDeeplink: (Deeplink) -> Unit,
    onClickBack: () -> Unit,
    navigation : HammerNavigation,
    modifier: Modifier = Modifier,
) {
    // InitNavigation is always the start route; the requested screen is reached only through the
    // redirect below.
    NavHost(
        navController = navController,
        startDestination = InitNavigation,
        modifier = modifier
    ) {

        sandboxGraph(onClickBack)
        appSettingsGraph(onClickBack, onNavigateToDestination)
        // Images are placed before videos, so index counts across both lists; with 3 images and 2
        // videos, index 3 is the first video.
        reviewsScreen(
            onClickImage = { index, images, videos ->
                val urlDestinations = images.map { ImageResource.Url(it) }
                val videosDestinations = videos.map { ImageResource.Video(it) }

                onDeeplink(ImageCarouselDeeplink(emptyMap(), index, urlDestinations + videosDestinations))
            },
            onClickBack = onClickBack
        )

        // Start destination that immediately redirects to the requested screen and removes itself from the back stack.
        composable<InitNavigation> {
            // Popping InitNavigation inclusively means back from the target never lands on the
            // redirect again. An effect, so that it runs once and not on each recomposition while
            // the redirect leaves.
            LaunchedEffect(Unit) {
                navController.navigate(navigation, navOptions = navOptions {
                    popUpTo(InitNavigation) {
                        inclusive = true
                    }
                })
            }
        }
    }
}
