/*
 * Each emitted Unit starts a load of fetchUserAction's result into the view model's profileState.
 */
package nl.brasario.auctionplatform.features.profile.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class ProfileModelCollector(private val model: ProfileViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val liveData = model.profileState
        // Launching returns at once, so emit never waits for the load.
        model.viewModelScope.launch {
            model.loadInto(liveData, model.fetchUserAction())
        }
    }
}
