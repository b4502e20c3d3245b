/*
 * Turns the user's bids into a LiveData that loads once: Loading, then the running and closed lots
 * split apart, or the failure.
 */
package nl.brasario.auctionplatform.features.bids.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import nl.brasario.auctionplatform.features.bids.model.RecentAuctions
import nl.brasario.auctionplatform.features.bids.model.toRecentAuctions
import nl.brasario.auctionplatform.features.bids.repository.BidsRepository
import state.Failure
import state.Loading
import state.Resource
import state.ResourceState

class BidsUseCase(private val repository: BidsRepository) {
    /**
     * One load of the signed-in user's running and closed lots.
     */
    fun currentUserAndBidAuctions(): LiveData<ResourceState<RecentAuctions>> = liveData {
        // The block starts when the LiveData gets an active observer; without a signed-in user the
        // repository returns an empty list, so both tabs come out empty rather than failed.
        emit(Loading)
        emit(
            try {
                Resource(repository.bids().toRecentAuctions())
            } catch (e: Exception) {
                Failure(e)
            },
        )
    }
}
