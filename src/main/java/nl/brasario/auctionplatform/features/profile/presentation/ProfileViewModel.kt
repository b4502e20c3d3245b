package nl.brasario.auctionplatform.features.profile.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import event.NavigationEvent
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.features.profile.usecase.VerifiedPhoneNumberChangedUseCase
import preferences.PreferencesManager
import repository.ProfileRepository
import resource.Resource
import user.ProfileSource

class ProfileViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val profileRepository: ProfileRepository,
    private val profileUseCase: VerifiedPhoneNumberChangedUseCase,
    private val preferences: PreferencesManager
) : BaseLoadingViewModel() {

    val profileState = MutableLiveData<Resource<ProfileSource>>()
    val messages = MutableLiveData<NavigationEvent<Unit>>()

    private val nightMode = MutableLiveData<Int>()

    // Keeps the loaded profile in the saved state so it survives process death
    private val profileObserver = Observer<Resource<ProfileSource>> {
        if (it is Resource.Success) {
            savedStateHandle["profile"] = it.value
        }
    }

    init {
        // nightMode stays null until the preference read finishes.
        viewModelScope.launch { nightMode.value = preferences.getNightMode() }
        // Observing forever needs no lifecycle owner, so onCleared must remove it or it outlives
        // the ViewModel.
        profileState.observeForever(profileObserver)

        // The observer is already attached, so a restored value is written back under the same
        // "profile" key.
        val initialValue = savedStateHandle.get<ProfileSource>("profile")
        if (initialValue != null) {
            profileState.value = Resource.Success(initialValue)
        }
    }

    /**
     * Nothing is fetched here; the repository call runs each time the returned lambda is invoked.
     */
    fun fetchUserAction(): suspend () -> ProfileSource = { profileRepository.fetchUser() }

    fun emitEvent() {
        messages.value = NavigationEvent(Unit)
    }

    fun updateNightModePreference(nightMode: Int) {
        viewModelScope.launch { preferences.setNightMode(nightMode) }
    }

    fun updateProfile(updateAction: (ProfileSource) -> ProfileSource) {
        // Only a loaded profile can be updated; any other state throws.
        val currentValue = (profileState.value as? Resource.Success<ProfileSource>)?.value
            ?: throw UnsupportedOperationException("This method should not be called before the profile has been loaded.")
        profileState.value = Resource.Success(updateAction(currentValue))
    }

    override fun onCleared() {
        super.onCleared()
        profileState.removeObserver(profileObserver)
    }
}
