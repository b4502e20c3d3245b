package nl.brasario.auctionplatform.features.registration.repository.datasource

import androidx.datastore.core.DataStore
import nl.brasario.auctionplatform.features.registration.model.RegistrationForm

internal class RegistrationLocalDataSource(
    val dataStore: DataStore<RegistrationForm>,
) {

    suspend fun updateRegistrationForm(registrationForm: RegistrationForm) {
        // Replaces the whole stored form, ignoring its current contents, and suspends until the
        // write completes.
        dataStore.updateData { registrationForm }
    }
}
