package nl.brasario.auctionplatform.features.bids.repository

import events.AuctionClosedEvent
import events.PlacedBidEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import nl.brasario.auctionplatform.features.bids.BidsApiService
import nl.brasario.auctionplatform.features.bids.model.UserBid
import nl.brasario.auctionplatform.socket.AuctionSocketListener
import state.Failure
import state.Loading
import state.Resource
import state.ResourceState
import user.UserRepository

/**
 * The lots the signed-in user bid on, as the back end has them; none without a signed-in user.
 */
class BidsRepository(
    private val service: BidsApiService,
    private val userRepository: UserRepository,
    private val socketListener: AuctionSocketListener,
) {
    suspend fun bids(): List<UserBid> {
        val customer = userRepository.getUserFlow().first()?.customerNumber ?: return emptyList()
        return service.getBids(customer).map { UserBid(it, it.bids.firstOrNull()?.bidder == customer) }
    }

    /**
     * The user's lots, loaded again whenever one of them gets a bid or closes while this is collected.
     */
    fun bidsFlow(): Flow<ResourceState<List<UserBid>>> = flow {
        emit(Loading)
        var bids = bids()
        emit(Resource(bids))
        socketListener.auctionEvents(bids.map { it.detail.id }).collect { update ->
            if (update is PlacedBidEvent || update is AuctionClosedEvent) {
                bids = bids()
                emit(Resource(bids))
            }
        }
    }.catch { emit(Failure(it)) }
}
