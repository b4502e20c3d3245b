/*
 * Wraps a NavigationData listener in a function object that passes each value straight through.
 */
package nl.brasario.auctionplatform.core.navigation

import navigationmodel.NavigationData

private class DefaultNavigatorObserveListener(private val listener: (NavigationData) -> Unit) : (NavigationData) -> Unit {
  override fun invoke(data: NavigationData) {
    listener(data)
  }
}
