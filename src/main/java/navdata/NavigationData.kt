package navdata

import android.os.Bundle
import androidx.navigation.NavOptions

/**
 * What a screen asks the activity to do with navigation; HammerActivity carries it out.
 */
sealed class NavigationData

class NavigateToDestination(val destinationId: Int, val args: Bundle? = null, val navOptions: NavOptions? = null) :
    NavigationData()

class OpenExternalUrl(val url: String) : NavigationData()

class NavigateBack(val currentId: Int) : NavigationData()

class OpenTestScreen : NavigationData()
