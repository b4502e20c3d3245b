/*
 * Exposes account settings, play-and-win data and an achievement flag to the view as LiveData.
 */
package nl.brasario.auctionplatform.features.account.presentation

import androidx.lifecycle.liveData
import androidx.lifecycle.asLiveData
import session.UserSession
import base.BaseViewModel
import navigation.Navigator
import playandwin.PlayAndWinUseCase
import featureflags.FeatureFlags
import featuresettings.FeatureSettingsUseCase
import account.AccountSettings

/**
 * This class is used to communicate between the view and model
 */
class AccountViewModel(
    private val session: UserSession,
    private val settings: AccountSettings,
    private val playAndWinUseCase: PlayAndWinUseCase,
    private val featureFlags: FeatureFlags,
    private val getFeatureSettingsUseCase: FeatureSettingsUseCase,
    private val navigator: Navigator
) : BaseViewModel() {

    /**
     * asLiveData collects the settings flow only while the LiveData has active observers.
     */
    val settingsState = settings.settingsFlow().asLiveData()

    /**
     * The use case runs when this LiveData first becomes active, and its result is emitted.
     */
    val playAndWinLiveData = liveData {
        emit(playAndWinUseCase())
    }

    val achievementAvailableLiveData = liveData {
        // Passes clearCache = true on each run of this block, and only achievementEnabled from the
        // result is emitted.
        val result = getFeatureSettingsUseCase(clearCache = true)
        emit(result.achievementEnabled)
    }
}
