/*
 * Holds the profile screen's state: the profile as a loading, loaded or failed ResourceState,
 * one-shot navigation messages and the night mode setting. On creation it reads night mode from
 * the theme preferences, restores a profile kept in the SavedStateHandle and collects verified
 * phone number updates. A forever observer writes each loaded Resource back into the saved state,
 * and onCleared detaches it. Loads go through loadInto, which sets Loading and then the result or
 * a Failure, and updateProfile needs a Resource to be present.
 */
package nl.brasario.auctionplatform.features.profile.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.brasario.models.user.profile.ProfileSource
import event.Event
import event.NavigationEvent
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.features.profile.usecase.VerifiedPhoneNumberChangedUseCase
import repository.ProfileRepository
import state.Failure
import state.Loading
import state.Resource
import state.ResourceState
import theme.ThemePreferences

class ProfileViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val profileRepository: ProfileRepository,
    private val profileUseCase: VerifiedPhoneNumberChangedUseCase,
    private val preferences: ThemePreferences
) : BaseLoadingViewModel() {

    val profileState = MutableLiveData<ResourceState<ProfileSource>>()
    val messages = MutableLiveData<NavigationEvent<Unit>>()

    val nightMode = MutableLiveData<Event<Int>>()

    // Keeps the loaded profile in the saved state so it survives process death
    private val profileObserver = Observer<ResourceState<ProfileSource>> {
        if (it is Resource) {
            savedStateHandle["profile"] = it.data
        }
    }

    init {
        viewModelScope.launch { nightMode.value = Event(preferences.getNightMode()) }
        // The observer is attached before the restored value is set, so setting the restored
        // profile also passes through it.
        profileState.observeForever(profileObserver)

        val initialValue = savedStateHandle.get<ProfileSource>("profile")
        if (initialValue != null) {
            profileState.value = Resource(initialValue)
        }

        // A change of the verified phone number loads the profile again.
        viewModelScope.launch { profileUseCase.observeUpdates().map { }.collect(ProfileModelCollector(this@ProfileViewModel)) }
    }

    /**
     * Returns the fetch as a lambda so loadInto decides when it runs; this call fetches nothing
     * itself.
     */
    fun fetchUserAction(): suspend () -> ProfileSource = { profileRepository.fetchUser() }

    fun emitEvent() {
        messages.value = NavigationEvent(Unit)
    }

    fun updateNightModePreference(nightMode: Int) {
        viewModelScope.launch { preferences.setNightMode(nightMode) }
    }

    fun updateProfile(updateAction: (ProfileSource) -> ProfileSource) {
        // While profileState holds Loading, Failure or nothing, the safe cast gives null and the
        // call throws instead of running updateAction.
        val currentValue = (profileState.value as? Resource<ProfileSource>)?.data
            ?: throw UnsupportedOperationException("This method should not be called before the profile has been loaded.")
        profileState.value = Resource(updateAction(currentValue))
    }

    /**
     * Puts [action]'s profile into [liveData], loading while it runs, or the failure that stopped it.
     */
    fun loadInto(liveData: MutableLiveData<ResourceState<ProfileSource>>, action: suspend () -> ProfileSource) {
        // Loading is set synchronously, before the coroutine starts, so observers see the request
        // as pending before action runs.
        liveData.value = Loading
        viewModelScope.launch {
            liveData.value = try {
                Resource(action())
            } catch (e: Exception) {
                Failure(e)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        profileState.removeObserver(profileObserver)
    }
}
