package accounts

import nl.brasario.auctionplatform.features.registration.repository.datasource.RegistrationLocalDataSource

/**
 * Keeps the e-mail address of the account whose password was reset, for the sign-in to start
 * with, in the registration form the sign-in reads.
 */
class ResetPasswordRepository(private val registrationLocalDataSource: RegistrationLocalDataSource) {
    suspend fun keepEmail(email: String) = registrationLocalDataSource.store.setEmail(email)
}
