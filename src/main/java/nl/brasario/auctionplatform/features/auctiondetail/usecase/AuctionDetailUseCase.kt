package nl.brasario.auctionplatform.features.auctiondetail.usecase

import crash.CrashReporter
import events.AuctionClosedEvent
import events.PlacedBidEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetail
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import nl.brasario.auctionplatform.socket.AuctionSocketListener

/**
 * A lot and its state, kept current from the live connection: each bid on it loads it again (so
 * the next minimum comes from the back end), and its closing gives the outcome.
 */
class AuctionDetailUseCase(
    private val repository: AuctionDetailRepository,
    private val socketListener: AuctionSocketListener,
    private val crashReporter: CrashReporter,
) {
    operator fun invoke(lotId: String?): Flow<AuctionDetailResult> = flow {
        val id = lotId ?: return@flow
        var detail = repository.getAuctionDetail(id)
        emit(detail.result())
        if (detail.isClosed) return@flow
        socketListener.auctionEvents(listOf(id)).collect { update ->
            when (update) {
                is PlacedBidEvent -> if (update.content.auctionId == id) {
                    detail = repository.getAuctionDetail(id)
                    emit(detail.result())
                }
                is AuctionClosedEvent -> if (update.content.auctionId == id) {
                    val closed = update.content
                    crashReporter.log("Lot $id closed")
                    emit(
                        AuctionDetailResult.Closed(
                            detail.copy(isClosed = true, nextLotId = closed.nextLot?.id),
                            null,
                            closed.nextLot?.id,
                            false,
                            closed.winnerId,
                            closed.bids.maxOfOrNull { it.price },
                            closed.isWon,
                        ),
                    )
                }
                else -> Unit
            }
        }
    }

    private fun AuctionDetail.result(): AuctionDetailResult =
        if (isClosed) {
            AuctionDetailResult.Closed(this, orderId, nextLotId, false, bids.firstOrNull()?.bidder, bids.firstOrNull()?.price, false)
        } else {
            AuctionDetailResult.Open(this)
        }
}
