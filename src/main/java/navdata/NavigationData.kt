package navdata

import android.os.Bundle
import androidx.navigation.NavOptions

/**
 * What a screen asks the activity to do with navigation; HammerActivity carries it out.
 */
sealed class NavigationData

/**
 * With [leaveGraph], the nested graph of the current destination is left first.
 */
class NavigateToDestination(
    val destinationId: Int,
    val args: Bundle? = null,
    val navOptions: NavOptions? = null,
    val leaveGraph: Boolean = false,
) : NavigationData()

class OpenExternalUrl(val url: String) : NavigationData()

class NavigateBack(val currentId: Int) : NavigationData()

class OpenTestScreen : NavigationData()

class NavigateUp : NavigationData()
