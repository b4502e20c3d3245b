package nl.brasario.auctionplatform.features.testscreen.presentation

import androidx.lifecycle.s_2
import com.brasario.compose.features.appsettings.model.TestScreenContainerState
import common.BaseViewModel
import kotlinx.coroutines.flow.map
import navigation.Navigator
import storage.NotificationSettingsStorage
import testsettings.TestSettingsPreferences
import testsettings.TestSettingsProvider
import testsettings.TestSettingsRepository
import testsettings.TestSettingsSource

class TestScreenContainerViewModel(
	appSettingsProvider: TestSettingsProvider,
	val repository: TestSettingsRepository,
	val preferences: TestSettingsPreferences,
	val title: String?,
	val storage: NotificationSettingsStorage,
	val navigator: Navigator,
	val settingsSource: TestSettingsSource,
	val appVersion: String,
	val flavorName: String
) : BaseViewModel() {

	/**
	 * storage and preferences are re-read only when settings emit, so changes to them alone do not
	 * rebuild the state. A null title becomes an empty string.
	 */
	val state = s_2.i(
		appSettingsProvider.settings().map { settings ->
			TestScreenContainerState(
				settings,
				storage.load(),
				preferences.read(),
				title.orEmpty(),
				appVersion,
				flavorName
			)
		},
		null,
		3
	)
}
