package navigator

import androidx.navigation.NavController
import androidx.navigation.NavHostController

/**
 * Navigation of the Compose host: routes within it, and back, which leaves the host for the
 * fragment that opened it once its own back stack is empty.
 */
class HammerAppActions(private val navController: NavHostController, private val fragmentNavController: NavController) {
    fun navigate(destination: Any) = navController.navigate(destination)

    fun onBackClick() {
        if (!navController.popBackStack()) fragmentNavController.popBackStack()
    }
}
