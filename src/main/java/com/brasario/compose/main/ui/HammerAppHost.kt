package com.brasario.compose.main.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brasario.compose.designsystem.theme.AppTheme
import com.brasario.compose.main.navigation.HammerNavHost
import com.brasario.compose.navigation.HammerNavigation
import navigator.HammerAppActions

/**
 * The Compose entry point of the application. It takes a [HammerNavigation] object that defines
 * what is the starting route of the app.
 *
 * @param navigation The starting navigation destination.
 * @param fragmentNavController Navigation controller for Fragment-Compose interoperability.
 * @param onNavigate Callback for feature module navigation across the app.
 * @param actions Not used; the actions are remembered from the navigation controllers instead.
 */
@Composable
fun HammerApp(
    navigation: HammerNavigation,
    fragmentNavController: NavController,
    onNavigate: (HammerNavigation) -> Unit,
    actions: HammerAppActions,
) {
    // Compose-side controller, kept across recompositions and separate from fragmentNavController.
    val navController = rememberNavController()
    // Keyed only on navController, so a new fragmentNavController alone won't rebuild the actions.
    val navigator = remember(navController) { HammerAppActions(navController, fragmentNavController) }

    AppTheme(false) {
        // The trailing null is positional, so it binds by parameter order after navigation.
        HammerNavHost(
            navController = navController,
            navigate = navigator::navigate,
            navigateToDynamicFeature = onNavigate,
            navigateBack = navigator::onBackClick,
            navigation = navigation,
            null,
        )
    }
}
