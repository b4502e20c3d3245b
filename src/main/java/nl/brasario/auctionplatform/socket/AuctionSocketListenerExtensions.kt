package nl.brasario.auctionplatform.socket

import events.AuctionClosedEvent
import events.PlacedBidEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlin.jvm.internal.Ref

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
