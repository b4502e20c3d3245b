package nl.brasario.auctionplatform.socket

import events.AuctionClosedEvent
import events.PlacedBidEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.flow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.map
import auction.Auction
import nl.brasario.auctionplatform.features.home.usecase.UseCaseResult

/**
 * Starts listening for new bids from the backend and streams them out as [Flow] so that consumers can
 * then collect the data as it becomes available.
 *
 * @param lotIds: Supplies the ids of the lots to listen to.
 * @param updateSelector: Extracts the published value from the current data model.
 * @param updateFunction: Transforms the data model when a bid is placed.
 * @param onAuctionClosed: Function that processes associated lot auction data when they close.
 * @param onReconnection: Transforms and returns the latest value when the user joins/rejoins.
 * @param skipVariation: Prevent duplicate data from being published down stream. Default is true.
 * @param notifyUpdates: Publish an empty value before the first update. Default is false.
 */
fun <T, R> AuctionSocketListener.listenForUpdates(
    lotIds: suspend () -> Collection<String>,
    updateSelector: (T) -> R,
    updateFunction: (PlacedBidEvent, T?) -> T?,
    onAuctionClosed: suspend (AuctionClosedEvent, T?) -> T? = { _, last -> last },
    onReconnection: (Boolean, String, T?) -> T? = { _, _, last -> last },
    skipVariation: Boolean = true,
    notifyUpdates: Boolean = false,
): Flow<R?> = flow {
    // New refs for every collection, so each collector starts from an empty model and no state is
    // shared between collectors.
    val lastValue = Ref.ObjectRef<T?>()
    val lastResult = Ref.ObjectRef<R?>()
    // lotIds is called once per collection. A later change in lots takes effect only when the flow
    // is collected again.
    val auctionUpdates = auctionEvents(lotIds())

    if (notifyUpdates) {
        // This leading null does not update lastResult, which is already null. A first real result
        // of null is therefore not published again.
        emit(null)
    }

    (if (skipVariation) auctionUpdates.distinctUntilChanged() else auctionUpdates).collect(
        AuctionUpdateCollector(
            onAuctionClosed,
            lastValue,
            updateFunction,
            onReconnection,
            lastResult,
            updateSelector,
            this,
        ),
    )
}

/**
 * Listens for updates of the given lots and publishes the data model unchanged.
 *
 * @see listenForUpdates
 */
fun <T> AuctionSocketListener.listenForUpdates(
    lotIds: suspend () -> Collection<String>,
    notifyUpdates: Boolean,
): Flow<T?> = listenForUpdates<T, T>(
    lotIds,
    { it },
    { _, last -> last },
    { _, last -> last },
    { _, _, last -> last },
    true,
    notifyUpdates,
)

/**
 * Fetches a state with lots, then keeps its lots current from the socket: each placed bid on one
 * of them becomes its price and adds to its bid count. A failed fetch gives one error and then
 * waits, so a repeating collector does not fetch again at once; [defaultValue] stands in for a
 * fetch that gives no lots to follow.
 */
fun <T> listenForUpdates(
    socketListener: AuctionSocketListener,
    fetch: suspend () -> T,
    getAuctionsFromState: (T) -> List<Auction>?,
    updateAuctionsInState: (T, List<Auction>) -> T,
    defaultValue: T,
    getAuctionId: (Auction) -> String,
): Flow<UseCaseResult<T>> = flow {
    val fetched = try {
        fetch()
    } catch (e: Exception) {
        emit(UseCaseResult.Error(e))
        awaitCancellation()
    }
    val state = if (getAuctionsFromState(fetched) == null) defaultValue else fetched
    emit(UseCaseResult.Success(state))
    val updates = socketListener.listenForUpdates<T, T>(
        lotIds = { getAuctionsFromState(state).orEmpty().map(getAuctionId) },
        updateSelector = { it },
        updateFunction = { event, last ->
            val current = last ?: state
            val bid = event.content
            updateAuctionsInState(current, getAuctionsFromState(current).orEmpty().map { auction ->
                if (getAuctionId(auction) == bid.auctionId) auction.copy(price = bid.price, bidCount = auction.bidCount + 1) else auction
            })
        },
    )
    emitAll(updates.map { UseCaseResult.Success(it ?: state) })
}

/**
 * Stores [value] as the latest data model and publishes its selected value when it differs
 * from the last published one.
 */
internal suspend fun <T, R> emitListenedValue(
    lastValue: Ref.ObjectRef<T?>,
    lastResult: Ref.ObjectRef<R?>,
    updateSelector: (T) -> R,
    downstream: FlowCollector<R?>,
    value: T?,
) {
    // The model is stored even when nothing is emitted, so the next event transforms the latest
    // value.
    lastValue.element = value
    // A null model gives a null result without calling updateSelector.
    val result = value?.let(updateSelector)
    // Example: results 5, 5, 7 publish 5 and then 7. Since lastResult starts as null, an initial
    // null result is never emitted.
    if (result != lastResult.element) {
        lastResult.element = result
        downstream.emit(result)
    }
}
