package navigator

import androidx.navigation.NavController

/**
 * Navigates to [destinationId] unless it is already shown, so a double tap opens it once.
 */
fun navigateSafely(destinationId: Int, navController: NavController) {
    if (navController.currentDestination?.id != destinationId) navController.navigate(destinationId)
}
