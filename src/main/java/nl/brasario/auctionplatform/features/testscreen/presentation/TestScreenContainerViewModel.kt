/*
 * Builds the state for a test settings screen and handles its actions. Each settings emission from
 * the provider is combined with the stored notification settings, the test preferences, title, app
 * version and flavor into one state exposed as LiveData. Clicks either navigate through the
 * navigator or launch a save on the repository.
 */
package nl.brasario.auctionplatform.features.testscreen.presentation

import androidx.core.os.bundleOf
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.brasario.compose.features.appsettings.model.TestScreenContainerState
import com.brasario.compose.navigation.screens.AppSettingsGraph
import com.brasario.models.user.testscreen.model.TestScreenSettings
import base.BaseViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import navdata.NavigateToDestination
import navigation.Navigator
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.settings.model.NotificationSettings
import nl.brasario.auctionplatform.settings.HammerStorage
import testsettings.TestSettingsPreferences
import com.brasario.datalayer.appsettings.repository.AppSettingsRepository

class TestScreenContainerViewModel(
	appSettingsProvider: AppSettingsRepository,
	val repository: AppSettingsRepository,
	val preferences: TestSettingsPreferences,
	val title: String?,
	val storage: HammerStorage,
	val navigator: Navigator,
	val settingsSource: AppSettingsRepository,
	val appVersion: String,
	val flavorName: String
) : BaseViewModel() {

	/**
	 * Each emission of observe() reads the data store once through first(), so a change to
	 * notification settings alone emits no new state. A null notificationSettings falls back to a
	 * default instance, and a null title falls back to an empty string.
	 */
	val viewState = appSettingsProvider.observe().map { settings ->
			TestScreenContainerState(
				settings,
				storage.dataStore.data.first().notificationSettings ?: NotificationSettings(),
				preferences.read(),
				title.orEmpty(),
				appVersion,
				flavorName
			)
		}.asLiveData()

	fun onClickCustomEP() = navigator.navigate(NavigateToDestination(R.id.testScreenCustomEp))

	fun onClickRecentEP() = navigator.navigate(NavigateToDestination(R.id.testScreenRecentEp))

	/**
	 * Production: the custom endpoint is cleared, so the app goes back to its own URL.
	 */
	fun onClickProdEP() {
		viewModelScope.launch { repository.saveCustomEP(null) }
	}

	fun onClickNewTestScreen() = navigator.navigate(NavigateToDestination(R.id.compose, bundleOf("route" to AppSettingsGraph)))

	fun setSelectedTealiumEnvironment(environment: TestScreenSettings.TealiumEnvironment) {
		// The save runs in viewModelScope, so it is cancelled if the view model is cleared before
		// it finishes.
		viewModelScope.launch { repository.saveTealiumEnvironment(environment) }
	}
}
