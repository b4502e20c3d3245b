package nl.brasario.auctionplatform.features.profile.sections.address.repository.datasource

import nl.brasario.auctionplatform.features.profile.sections.address.AddressApiService

/**
 * The back end's lists of countries and Dutch postal codes.
 */
class AddressDataSource(private val service: AddressApiService) {
    suspend fun getCountries() = service.getCountries().body.orEmpty()

    suspend fun getInfoFromPostalCode(postalCode: String, houseNumber: String) = service.getInfoFromPostalCode(postalCode, houseNumber).data
}
