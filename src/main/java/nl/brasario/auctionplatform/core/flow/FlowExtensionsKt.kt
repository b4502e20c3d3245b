package nl.brasario.auctionplatform.core.flow

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

/**
 * Maps every value to a flow and forwards its values, cancelling the flow of the previous value
 * as soon as a new value arrives.
 */
fun <T, R> Flow<T>.flatMapLatestWhileActive(transform: suspend (value: T) -> Flow<R>): Flow<R> {
  return channelFlow {
    var activeJob: Job? = null
    this@flatMapLatestWhileActive.collect { value ->
      activeJob?.cancel()
      activeJob = launch {
        transform(value).collect { send(it) }
      }
    }
  }
}

/**
 * Keeps the items of each emitted list in the order of the previous emission, matched by [key].
 * Items that were not there before go to the end.
 */
fun <T, K> Flow<List<T>>.keepOrdering(key: (T) -> K): Flow<List<T>> {
  var previousKeys: List<K> = emptyList()
  return transform { items ->
    val ordered = items.sortedBy { item ->
      previousKeys.indexOf(key(item)).takeIf { it >= 0 } ?: Int.MAX_VALUE
    }
    previousKeys = ordered.map(key)
    emit(ordered)
  }
}

/**
 * Collects the upstream flow again each time it completes.
 */
fun <T> Flow<T>.repeat(): Flow<T> {
  return flow {
    // Never completes on its own. An upstream failure ends the loop and propagates.
    while (true) {
      emitAll(this@repeat)
    }
  }
}
