package nl.brasario.auctionplatform

import android.app.Application

/**
 * The application class the manifest names.
 */
class AuctionPlatformApp : Application()
