/*
 * Reads the custom endpoint setting by taking the first value the settings DataStore emits,
 * suspending until one arrives.
 */
package nl.brasario.auctionplatform.features.testscreen

import androidx.datastore.core.DataStore
import com.brasario.models.user.testscreen.model.TestScreenSettings
import kotlinx.coroutines.flow.first

internal class CustomEndpointReader(
    private val dataStore: DataStore<TestScreenSettings>
) {
    suspend operator fun invoke() = dataStore.data.first().customEP
}
