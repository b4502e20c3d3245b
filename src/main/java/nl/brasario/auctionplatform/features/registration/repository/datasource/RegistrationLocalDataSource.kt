/*
 * Keeps the registration form in a DataStore. updateRegistrationForm replaces the whole form,
 * while RegistrationStore reads and updates only its email over the same store.
 */
package nl.brasario.auctionplatform.features.registration.repository.datasource

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nl.brasario.auctionplatform.features.registration.model.RegistrationForm

class RegistrationLocalDataSource(
    val dataStore: DataStore<RegistrationForm>,
) {
    val store = RegistrationStore(dataStore)

    suspend fun updateRegistrationForm(registrationForm: RegistrationForm) {
        // The given form replaces the stored one outright, so any field it leaves null is cleared.
        dataStore.updateData { registrationForm }
    }
}

/**
 * The e-mail address of the stored form, the one the user last entered to sign in.
 */
class RegistrationStore(private val dataStore: DataStore<RegistrationForm>) {
    /**
     * A missing email comes out as an empty string.
     */
    val emailFlow: Flow<String> = dataStore.data.map { it.email.orEmpty() }

    suspend fun setEmail(email: String) {
        // copy keeps every other stored field as it was.
        dataStore.updateData { it.copy(email = email) }
    }
}
