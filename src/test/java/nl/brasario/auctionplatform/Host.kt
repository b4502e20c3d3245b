package nl.brasario.auctionplatform

import androidx.startup.InitializationProvider
import org.robolectric.Robolectric

/**
 * What a device does when it starts the app and Robolectric leaves out: the content providers of
 * the manifest are created (robolectric issue 8461), so the process lifecycle runs.
 */
object Host {
    fun startProviders() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "nl.brasario.auctionplatform.androidx-startup")
    }
}
