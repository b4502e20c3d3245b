package nl.brasario.auctionplatform.features.directbuy.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nl.brasario.auctionplatform.features.auctiondetail.model.DirectBuyRange
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository

/**
 * When the lot can also be bought at once: the bid ranks of its offer, or null without one.
 */
class DirectBuyUseCase(private val repository: AuctionDetailRepository) {
    operator fun invoke(productId: String): Flow<DirectBuyRange?> = flow {
        emit(repository.getAuctionDetail(productId).directBuyRange)
    }
}
