package nl.brasario.auctionplatform.features.auctiondetail.usecase

import auction.Auction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository

/**
 * The open lots like this one, as the back end picks them.
 */
class SimilarAuctionsUseCase(private val repository: AuctionDetailRepository) {
    operator fun invoke(erpProductId: String): Flow<List<Auction>> = flow {
        emit(repository.getSimilarAuctions(erpProductId))
    }
}
