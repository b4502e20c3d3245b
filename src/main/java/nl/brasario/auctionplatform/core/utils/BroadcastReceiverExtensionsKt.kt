package nl.brasario.auctionplatform.core.utils

import android.content.BroadcastReceiver
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Runs [block] in a coroutine and keeps the broadcast alive until it has finished.
 */
fun BroadcastReceiver.goAsync(
  context: CoroutineContext = EmptyCoroutineContext,
  block: suspend () -> Unit,
) {
  // This resolves to BroadcastReceiver's own goAsync, not this extension, and must be called
  // before launching.
  val pendingResult = goAsync()
  @OptIn(DelicateCoroutinesApi::class)
  GlobalScope.launch(context) {
    try {
      block()
    } finally {
      // Runs on failure or cancellation too, so the broadcast is always released.
      pendingResult.finish()
    }
  }
}
