package com.brasario.compose.features.appsettings.model

import com.brasario.models.user.testscreen.model.TestScreenSettings
import nl.brasario.auctionplatform.settings.model.NotificationSettings

/**
 * What the test screen lists: the developer settings, the push channel (the device id), the
 * advertising and Android ids and the app's version and flavour.
 */
data class TestScreenContainerState(
    val testScreenSettings: TestScreenSettings,
    val notificationSettings: NotificationSettings,
    val advertisingId: String,
    val androidId: String,
    val appVersion: String,
    val flavorName: String,
)
