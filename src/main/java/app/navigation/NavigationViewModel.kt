/*
 * Holds a navigation event and a timeout that starts at 5000. navigate requires destinationUrl to
 * be set, or the lateinit read throws.
 */
package app.navigation

import Kd.q0_2
import androidx.lifecycle.K_2
import androidx.lifecycle.f0_2
import app.events.NavigationEvent

class NavigationViewModel : f0_2() {
    val navigateEvent = K_2<NavigationEvent>()
    val timeout = K_2<Int?>(5_000)

    var navigator: q0_2? = null
    lateinit var destinationUrl: String

    fun navigate() {
        navigateEvent.k(NavigationEvent(destinationUrl))
        navigator?.c(null)
    }
}
