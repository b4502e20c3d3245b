package nl.brasario.auctionplatform

import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/**
 * What a device does when it starts the app and Robolectric leaves out: the content providers of
 * the manifest are created (robolectric issue 8461), so the process lifecycle runs.
 */
object Host {
    fun startProviders() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "nl.brasario.auctionplatform.androidx-startup")
    }

    /**
     * Lets the main thread run until [done], for [seconds] at the most: the app waits for the
     * back end and the live connection.
     */
    fun idleUntil(seconds: Int = 10, done: () -> Boolean) {
        repeat(seconds * 40) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(25)
        }
    }
}
