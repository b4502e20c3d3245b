/*
 * Keeps a working copy of the consent settings, takes the first stored value as its start, and
 * edits it as switches are toggled. A save writes either that copy or an all-true set to the
 * repository, configures libraries and then raises the snackbar and navigation events for the
 * dialog. Four LiveData flags mirror the repository's stored settings for the switch states.
 * updateConsent and acceptSelectedPressed expect the initial load to have finished, because
 * reading the lateinit copy earlier throws.
 */
package nl.brasario.auctionplatform.features.consent.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import dependencies.ConsentDependencies
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import libraries.LibraryManager
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.consent.model.ConsentSettings
import nl.brasario.auctionplatform.consent.repository.ConsentRepository
import nl.brasario.auctionplatform.features.consent.model.ConsentType
import nl.brasario.auctionplatform.features.consent.usecase.EnableUrbanAirshipUseCase
import consent.ConsentOption
import event.Event
import preferences.ConsentPreferences
import text.DialogTextResource
import time.TimeProvider

class ConsentDetailsViewModel(
    private val dependencies: ConsentDependencies,
    private val libraryManager: LibraryManager,
    private val enableUrbanAirshipUseCase: EnableUrbanAirshipUseCase,
    private val consentPreferences: ConsentPreferences,
    private val timeProvider: TimeProvider,
) : ViewModel() {
    /**
     * Set by the initial load, replaced on every toggle and on every save.
     */
    private lateinit var updatedConsentSettings: ConsentSettings

    /**
     * Starts enabled but not visible. Nothing in this class changes it afterwards.
     */
    val uiState =
        MutableLiveData(
            ConsentOption(
                title = DialogTextResource(R.string.manage_cookie_preferences_title),
                description = DialogTextResource(R.string.manage_cookie_preferences_description),
                enabled = true,
                visible = false,
            ),
        )

    val analyticsEnabled: LiveData<Boolean>

    val functionalEnabled: LiveData<Boolean>

    val marketingEnabled: LiveData<Boolean>

    val socialMediaEnabled: LiveData<Boolean>

    /**
     * Each flag collects its own observeConsentSettings() flow and keeps one field. asLiveData
     * collects only while the LiveData has an active observer.
     */
    init {
        // The cast throws ClassCastException if the dependency is a different implementation.
        val consentRepository = dependencies.consentRepository as ConsentRepository
        val analyticsLoader = consentRepository.observeConsentSettings()
        analyticsEnabled = analyticsLoader.map { it.analytics }.asLiveData()
        val functionalLoader = consentRepository.observeConsentSettings()
        functionalEnabled = functionalLoader.map { it.functional }.asLiveData()
        val marketingLoader = consentRepository.observeConsentSettings()
        marketingEnabled = marketingLoader.map { it.marketing }.asLiveData()
        val socialMediaLoader = consentRepository.observeConsentSettings()
        socialMediaEnabled = socialMediaLoader.map { it.socialMedia }.asLiveData()
    }

    val snackbarEvent = MutableLiveData<Event<Unit>>()
    val navigationEvent = MutableLiveData<Event<Unit>>()

    /**
     * Takes only the first emission, so later repository changes do not reset the user's unsaved
     * toggles.
     */
    init {
        viewModelScope.launch {
            updatedConsentSettings =
                (dependencies.consentRepository as ConsentRepository).observeConsentSettings().first()
        }
    }

    /**
     * The when covers all four types. For example, toggling ANALYTICS on over {analytics=false,
     * marketing=true} gives {analytics=true, marketing=true}.
     */
    fun updateConsent(
        consentType: ConsentType,
        isConsented: Boolean,
    ) {
        updatedConsentSettings =
            when (consentType) {
                ConsentType.FUNCTIONAL -> {
                    updatedConsentSettings.copy(functional = isConsented)
                }
                ConsentType.ANALYTICS -> {
                    updatedConsentSettings.copy(analytics = isConsented)
                }
                ConsentType.MARKETING -> {
                    updatedConsentSettings.copy(marketing = isConsented)
                }
                ConsentType.SOCIAL_MEDIA -> {
                    updatedConsentSettings.copy(socialMedia = isConsented)
                }
            }
    }

    /**
     * Every kind of cookie is allowed and the choice is saved.
     */
    fun acceptAllPressed() {
        // Ignores the working copy and any toggles made so far.
        save(ConsentSettings(required = true, functional = true, analytics = true, marketing = true, socialMedia = true))
    }

    /**
     * The switches as they stand are saved as the choice.
     */
    fun acceptSelectedPressed() {
        // required is forced to true whatever the working copy holds.
        save(updatedConsentSettings.copy(required = true))
    }

    private fun save(settings: ConsentSettings) {
        // Stores the saved set as the working copy, so later toggles start from what was saved.
        updatedConsentSettings = settings
        // The steps run in sequence, so the dialog closes only after the save and library setup
        // finish. If any step throws, neither event fires. viewModelScope runs on the main
        // dispatcher, so setting value directly is allowed.
        viewModelScope.launch {
            (dependencies.consentRepository as ConsentRepository).saveConsentSettings(settings)
            configureLibraries(settings)
            snackbarEvent.value = Event(Unit)
            navigationEvent.value = Event(Unit)
        }
    }

    private suspend fun configureLibraries(updatedConsentSettings: ConsentSettings) {
        // Marketing libraries are only enabled here. A false value disables nothing.
        if (updatedConsentSettings.marketing) {
            libraryManager.enableMarketingLibraries()
        }
        // Both callers of save set required to true, so true is passed on these paths.
        enableUrbanAirshipUseCase.execute(updatedConsentSettings.required)
        consentPreferences.markConfigured(true)
    }
}
