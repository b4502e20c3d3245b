package deeplinks

import nl.brasario.auctionplatform.core.deeplinks.Deeplink

/**
 * Hands the link the app was opened with to the main screen: kept as pending until the screen
 * takes it, and passed to the listeners when it comes later.
 */
class DeeplinkProvider {
    var pendingDeeplink: Deeplink? = null
    val listeners = mutableListOf<DeeplinkListener>()

    fun open(deeplink: Deeplink) {
        if (listeners.isEmpty()) pendingDeeplink = deeplink else listeners.toList().forEach { it.onDeeplink(deeplink) }
    }
}

fun interface DeeplinkListener {
    fun onDeeplink(deeplink: Deeplink)
}
