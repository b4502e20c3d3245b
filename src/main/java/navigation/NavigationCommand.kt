package navigation

import androidx.navigation.NavDirections

/**
 * A move a view model asks the [Navigator] for: to the destination of [directions].
 */
sealed class NavigationCommand(val directions: NavDirections) {
    class To(directions: NavDirections) : NavigationCommand(directions)

    class Directions(directions: NavDirections) : NavigationCommand(directions)

    class Suggestion(directions: NavDirections) : NavigationCommand(directions)
}
