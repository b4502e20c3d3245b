package com.brasario.compose.main.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brasario.compose.designsystem.theme.AppTheme
import com.brasario.compose.main.navigation.HammerNavHost
import com.brasario.compose.navigation.HammerNavigation
import navigator.HammerAppActions
import nl.brasario.auctionplatform.core.deeplinks.Deeplink

/**
 * The Compose entry point of the application. It takes a [HammerNavigation] object that defines
 * what is the starting route of the app.
 *
 * @param navigation The starting navigation destination.
 * @param navController Navigation controller for Fragment-Compose interoperability.
 * @param onDeeplink Callback for links that the app opens outside the Compose host.
 */
@Composable
fun HammerApp(
    navigation: HammerNavigation,
    navController: NavController,
    onDeeplink: (Deeplink) -> Unit,
) {
    // Compose-side controller, kept across recompositions and separate from the fragments' navController.
    val composeNavController = rememberNavController()
    // Keyed only on the Compose controller, so a new navController alone won't rebuild the actions.
    val navigator = remember(composeNavController) { HammerAppActions(composeNavController, navController) }

    AppTheme(false) {
        HammerNavHost(
            navController = composeNavController,
            onNavigateToDestination = navigator::navigate,
            onDeeplink = onDeeplink,
            onClickBack = navigator::onBackClick,
            navigation = navigation,
        )
    }
}
