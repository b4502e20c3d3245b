/*
 * Turns the stream of saved test-screen settings into a SettingsContent for the app settings
 * screen and publishes it through state. On creation it takes one snapshot as a baseline. It then
 * maps every later emission through buildState against that baseline and replaces state with
 * ViewState(3, ...). The mapping runs on the default dispatcher and the state write on the main
 * dispatcher.
 */
package com.brasario.compose.features.appsettings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasario.models.user.testscreen.model.TestScreenSettings
import coroutines.DispatcherProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.settings.HammerStorage
import settings.SettingsContent
import settings.SettingsData
import state.ViewState
import com.brasario.datalayer.appsettings.repository.AppSettingsRepository
import testsettings.TestSettingsPreferences

class AppSettingsViewModel(
    private val userLabel: String?,
    private val appVersion: String,
    private val flavorName: String,
    private val settingsRepository: AppSettingsRepository,
    private val endpointRepository: AppSettingsRepository,
    private val idProvider: TestSettingsPreferences,
    private val labelProvider: AppSettingsRepository,
    private val storage: HammerStorage,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * Holds ViewState(2) with no content until init publishes the first mapped settings.
     */
    val state = MutableStateFlow(ViewState<SettingsContent>(2))

    init {
        viewModelScope.launch(dispatchers.default) {
            // This baseline is kept for the ViewModel's whole life, and buildState compares each
            // later value with it rather than with the previous emission.
            val initial = settingsRepository.observe().first()
            settingsRepository.observe()
                .map { new -> buildState(initial, new) }
                .flowOn(dispatchers.default)
                .onEach {
                    // The second flowOn sets the dispatcher for the operators above it up to the
                    // first flowOn, so this write runs on dispatchers.main while map stays on
                    // dispatchers.default.
                    state.update { _ ->
                        ViewState(3, it)
                    }
                }
                .flowOn(dispatchers.main)
                .collect()
        }
    }


    /**
     * Reads the visitor id and the notification channel id again on every call. With no custom
     * endpoint, channelLabel falls back to flavorName and customEndpointUrl is null. showClearAll
     * turns true as soon as the endpoint or the tealium environment differs from the baseline, for
     * example baseline environment A against new environment B.
     */
    private suspend fun buildState(old: TestScreenSettings, new: TestScreenSettings) = SettingsContent(
        settingsData = SettingsData(
            visitorId = idProvider.read(),
            userLabel = userLabel.orEmpty(),
            appVersion = appVersion,
            tealiumEnvironment = new.tealiumEnvironment,
            channelLabel = new.customEP?.labelType?.name ?: flavorName,
            channelId = storage.dataStore.data.first().notificationSettings?.channelId,
            customEndpointUrl = new.customEP?.getUrl()
        ),
        recentsAvailable = new.recentEps.isNotEmpty(),
        showClearAll = old.customEP != new.customEP || old.tealiumEnvironment != new.tealiumEnvironment
    )
}
