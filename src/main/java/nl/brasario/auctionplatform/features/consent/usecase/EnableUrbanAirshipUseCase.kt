package nl.brasario.auctionplatform.features.consent.usecase

import com.urbanairship.UAirship

/**
 * Push messaging collects data only with the user's required consent.
 */
class EnableUrbanAirshipUseCase {
    fun execute(consentGiven: Boolean) {
        UAirship.shared().isDataCollectionEnabled = consentGiven
    }
}
