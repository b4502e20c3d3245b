/*
 * Gets a customer's service page address through the api service held as the use case's payload.
 */
package nl.brasario.auctionplatform.features.customerservice.repository

import nl.brasario.auctionplatform.features.customerservice.CustomerServiceApiService
import usecases.RepositoryUseCase

class CustomerServiceRepository(private val service: RepositoryUseCase) {
    /**
     * The cast throws when the payload is another type.
     */
    suspend fun getServiceUrl(customerId: Long): String? =
        (service.payload as CustomerServiceApiService).getServiceUrl(customerId).url
}
