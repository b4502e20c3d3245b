package nl.brasario.auctionplatform.features.splashscreen.usecase

import kotlinx.coroutines.flow.first
import nl.brasario.auctionplatform.consent.repository.ConsentRepository

/**
 * Reads the current consent settings to decide whether the consent dialog should be shown.
 */
class CheckConsentUseCase(private val consentRepository: ConsentRepository) {
    suspend fun shouldShowConsentDialog(): Boolean {
        // Suspends for the first emission only and returns the inverse of its required flag.
        return !consentRepository.observeConsentSettings().first().required
    }
}
