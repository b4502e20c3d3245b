/*
 * Broadcasts handshake-exception events as Unit values on a shared flow, emitting each from a
 * coroutine launched in the given scope.
 */
package nl.brasario.auctionplatform.core.handshakeexception

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class HandshakeExceptionNotifier(val scope: CoroutineScope) {
  /**
   * One extra buffer slot with DROP_OLDEST keeps emit from suspending on slow collectors.
   */
  val exceptions = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  fun notifyHandshakeException() {
    scope.launch {
      exceptions.emit(Unit)
    }
  }
}
