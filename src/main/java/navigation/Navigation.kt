package navigation

import androidx.navigation.NavDirections

/**
 * Navigation the main screen carries out for its view model.
 */
object Navigation {
    abstract class Command
}

/**
 * Goes to a destination of the current graph.
 */
class Navigate(val directions: NavDirections) : Navigation.Command()

/**
 * Leaves the nested graph of the current destination, then goes to the destination of
 * [directions].
 */
class NavigateBack(val directions: NavDirections) : Navigation.Command()
