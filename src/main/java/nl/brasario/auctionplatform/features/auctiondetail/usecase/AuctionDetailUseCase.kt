/*
 * Builds a cold flow on each collection: one fetch of the lot, then, for a lot still open, a
 * merged stream of live auction events and the user's order events. Each event is first checked
 * against this lot's id, then either reloads the local detail or emits a closing result from it.
 * The detail variable is carried from one event to the next, so later results reuse the last
 * loaded price and next lot. The merged collect does not end by itself, so the flow runs until its
 * collector is cancelled.
 */
package nl.brasario.auctionplatform.features.auctiondetail.usecase

import crash.CrashReporter
import events.AuctionClosedEvent
import events.ItemUpdate
import events.LaughingSecondEvent
import holder.SocketHolder
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import nl.brasario.auctionplatform.features.orders.usecase.orderCreatedTransform
import nl.brasario.auctionplatform.socket.SocketListeners
import user.UserRepository
import events.PlacedBidEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetail
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import nl.brasario.auctionplatform.socket.AuctionSocketListener

/**
 * A lot and its state, kept current from the live connection: each bid on it loads it again (so
 * the next minimum comes from the back end), and its closing gives the outcome; the signed-in
 * user's orders stream tells the order made when they won or bought it, or offered to them as
 * runner-up (the laughing second).
 */
class AuctionDetailUseCase(
    private val repository: AuctionDetailRepository,
    private val socketListener: AuctionSocketListener,
    private val crashReporter: CrashReporter,
    private val userRepository: UserRepository,
) {
    operator fun invoke(lotId: String?): Flow<AuctionDetailResult> = flow {
        // A null lot id gives an empty flow: nothing is emitted and collection ends at once.
        val id = lotId ?: return@flow
        var detail = repository.getAuctionDetail(id)
        emit(detail.result())
        // A lot that is already closed gets its single Closed result and no live subscription.
        if (detail.isClosed) return@flow
        // The user is read once, at the start; signing in or out later does not change which order
        // events are watched.
        val user = userRepository.getUserFlow().first()
        // A guest gets no order stream, so only the lot's auction events drive updates.
        val orders = if (user == null) emptyFlow() else flowOf(user).orderCreatedTransform(SocketHolder(SocketListeners(socketListener.socket)))
        // Both streams are collected at the same time; events for other lots fall through the id
        // checks below without effect.
        merge(socketListener.auctionEvents(listOf(id)), orders).collect { update ->
            when (update) {
                is PlacedBidEvent -> if (update.content.auctionId == id) {
                    // The bid event's contents are not applied; the whole lot is fetched again and
                    // replaces detail.
                    detail = repository.getAuctionDetail(id)
                    emit(detail.result())
                }
                is AuctionClosedEvent -> if (update.content.auctionId == id) {
                    val closed = update.content
                    crashReporter.log("Lot $id closed")
                    // Closing is kept in detail, so later laughing-second or order results carry
                    // the next lot id from the event.
                    detail = detail.copy(isClosed = true, nextLotId = closed.nextLot?.id)
                    // The order id is null here, and the price is the highest bid in the event:
                    // bids of 1200 and 1500 give 1500, and no bids give null.
                    emit(
                        AuctionDetailResult.Closed(
                            detail,
                            null,
                            closed.nextLot?.id,
                            false,
                            closed.winnerId,
                            closed.bids.maxOfOrNull { it.price },
                            closed.isWon,
                        ),
                    )
                }
                is LaughingSecondEvent -> if (update.lotId == id) {
                    // The event's own id is passed with the next lot id from the last stored
                    // detail.
                    emit(AuctionDetailResult.LaughingSecond(detail.copy(isClosed = true), detail.nextLotId, update.id))
                }
                is ItemUpdate -> if (update.lotId == id) {
                    // An order for this lot is reported as Closed with that order id, the
                    // signed-in user's customer number as winner and the last loaded price.
                    emit(AuctionDetailResult.Closed(detail.copy(isClosed = true), update.orderId, detail.nextLotId, false, user?.customerNumber, detail.price, false))
                }
                else -> Unit
            }
        }
    }

    /**
     * For a closed lot, the first entry of bids is taken as the winning bid for both bidder and
     * price; with no bids both are null.
     */
    private fun AuctionDetail.result(): AuctionDetailResult =
        if (isClosed) {
            AuctionDetailResult.Closed(this, orderId, nextLotId, false, bids.firstOrNull()?.bidder, bids.firstOrNull()?.price, false)
        } else {
            AuctionDetailResult.Open(this)
        }
}
