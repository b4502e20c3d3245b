package deeplinking

import nl.brasario.auctionplatform.core.deeplinks.Deeplink

/**
 * An activity that opens the screen a link leads to.
 */
interface DeeplinkHandler {
    fun openDeeplink(deeplink: Deeplink)
}
