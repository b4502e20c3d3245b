package settings

import com.brasario.models.user.testscreen.model.TestScreenSettings

/**
 * The values the app settings screen shows.
 */
data class SettingsData(
    val visitorId: String,
    val userLabel: String,
    val appVersion: String,
    val tealiumEnvironment: TestScreenSettings.TealiumEnvironment,
    val channelLabel: String,
    val channelId: String?,
    val customEndpointUrl: String?,
)

/**
 * The app settings screen: its values, whether recent endpoints can be picked, and whether the
 * settings changed since it opened, so that the app must restart to use them.
 */
data class SettingsContent(val settingsData: SettingsData, val recentsAvailable: Boolean, val showClearAll: Boolean)
