/*
 * Sends a tracking request with the given id through the repository's API. Any exception from the
 * call is swallowed, so callers never learn the outcome.
 */
package nl.brasario.auctionplatform.features.main.usecase

import nl.brasario.auctionplatform.features.main.model.api.TrackSelligentRequest
import nl.brasario.auctionplatform.features.main.repository.MainRepository

class TrackSelligentIdUseCase(
    private val repository: MainRepository,
) {
    suspend operator fun invoke(selligentId: String) {
        // Tracking failures are ignored
        runCatching {
            repository.api.trackSelligent(TrackSelligentRequest(selligentId))
        }
    }
}
