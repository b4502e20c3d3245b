/*
 * Empty object marked @Keep so that code shrinking keeps it in the built app.
 */
package nl.brasario.auctionplatform.launcher

import androidx.annotation.Keep

@Keep
object Launcher538Alias
