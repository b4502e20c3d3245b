/*
 * Adapts a no-argument action into a function that ignores its Unit argument.
 */
package nl.brasario.auctionplatform.core.handshakeexception

private class DefaultDateTimeChangedNotifierObserveAction(private val action: () -> Unit) : (Unit) -> Unit {
  override fun invoke(event: Unit) {
    action.invoke()
  }
}
