package com.brasario.datalayer.appsettings.repository

import androidx.datastore.core.DataStore
import com.brasario.models.user.testscreen.model.HammerCustomEP
import com.brasario.models.user.testscreen.model.TestScreenSettings
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * The developer settings: custom endpoint and analytics environment.
 */
class AppSettingsRepository(val dataStore: DataStore<TestScreenSettings>) {
    fun observe() = dataStore.data

    /**
     * The app reaches the back end at [endpoint] from its next start; null goes back to the app's
     * own URL. An endpoint saved joins the recent ones. The save finishes even when the screen
     * that asked for it closes at once, ending its view model's scope.
     */
    suspend fun saveCustomEP(endpoint: HammerCustomEP?) = withContext(NonCancellable) {
        dataStore.updateData { it.copy(customEP = endpoint, recentEps = it.recentEps + listOfNotNull(endpoint)) }
    }

    suspend fun saveTealiumEnvironment(environment: TestScreenSettings.TealiumEnvironment) {
        dataStore.updateData { it.copy(tealiumEnvironment = environment) }
    }
}
