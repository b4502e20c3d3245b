package routes

import android.net.Uri
import nl.brasario.auctionplatform.core.deeplinks.Deeplink

/**
 * Where a link leads: a screen of the app, or a page outside it.
 */
sealed class Route

data class NavigateTo(val deeplink: Deeplink) : Route()

data class NavigateUri(val uri: Uri) : Route()
