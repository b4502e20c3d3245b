package com.brasario.datalayer.appsettings.repository

import androidx.datastore.core.DataStore
import com.brasario.models.user.testscreen.model.TestScreenSettings

/**
 * The developer settings: custom endpoint and analytics environment.
 */
class AppSettingsRepository(val dataStore: DataStore<TestScreenSettings>)
