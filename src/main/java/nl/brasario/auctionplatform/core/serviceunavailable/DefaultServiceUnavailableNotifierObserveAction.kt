/*
 * Turns a no-argument action into a function that runs it, ignoring Unit.
 */
package nl.brasario.auctionplatform.core.serviceunavailable

private class DefaultServiceUnavailableNotifierObserveAction(private val action: () -> Unit) : (Unit) -> Unit {
  override fun invoke(event: Unit) {
    action.invoke()
  }
}
