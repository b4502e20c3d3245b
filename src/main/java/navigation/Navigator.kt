package navigation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import event.Event
import livedata.LiveDataObserver
import navdata.NavigateToDestination
import navdata.NavigateUp
import navdata.NavigationData

/**
 * App-wide navigation requests. View models send them; the activity on screen observes and
 * carries each out once.
 */
class Navigator {
    private val events = MutableLiveData<Event<NavigationData>>()

    fun navigate(data: NavigationData) {
        events.postValue(Event(data))
    }

    /**
     * Carries out a screen's navigation command through the activity on screen.
     */
    fun send(command: Navigation.Command) {
        if (command is Navigate) navigate(NavigateToDestination(command.directions.actionId, command.directions.arguments))
        if (command is NavigateBack) navigate(NavigateToDestination(command.directions.actionId, command.directions.arguments, leaveGraph = true))
    }

    fun navigate(command: NavigationCommand) = send(Navigate(command.directions))

    fun navigateToFragment(directions: NavDirections) = navigate(NavigateToDestination(directions.actionId, directions.arguments))

    /**
     * Goes back from the screen on show, as the toolbar's back arrow does.
     */
    fun onBackPressed() = navigate(NavigateUp())

    fun observe(owner: LifecycleOwner, listener: (NavigationData) -> Unit) {
        events.observe(owner, LiveDataObserver(listener))
    }
}
