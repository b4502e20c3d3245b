package nl.brasario.auctionplatform

import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/**
 * What a device does when it starts the app and Robolectric leaves out: the content providers of
 * the manifest are created (robolectric issue 8461), so the process lifecycle runs.
 */
object Host {
    private var lastApp: AuctionPlatformApp? = null

    /**
     * Also closes the live connection of the app that the test before left in the foreground, as
     * a device runs one at a time; their sockets share the socket library's HTTP client, whose
     * calls would otherwise run out.
     */
    fun startProviders() {
        lastApp?.let { liveConnectionOf(it).close() }
        lastApp = org.robolectric.RuntimeEnvironment.getApplication() as AuctionPlatformApp
        Robolectric.setupContentProvider(InitializationProvider::class.java, "nl.brasario.auctionplatform.androidx-startup")
    }

    /**
     * The live connection of the app [context].
     */
    private fun liveConnectionOf(context: android.content.Context) =
        (((context as AuctionPlatformApp).generatedComponent() as app.di2.AppComponent).socketSessionProvider.get() as realtime.SocketSession).socket

    /**
     * Stores the splash's account choice in the settings of [context], as made on an earlier start.
     */
    fun accountChosen(context: android.content.Context) {
        val settings = java.io.File(context.filesDir, "hammer_settings.json")
        val stored = if (settings.exists()) org.json.JSONObject(settings.readText()) else org.json.JSONObject()
        settings.writeText(stored.put("useVavabidAccount", false).toString())
    }

    /**
     * Gives the device a WebView, which Robolectric's has not, so the splash goes on past its check.
     */
    fun installWebView() {
        org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(android.content.pm.PackageInfo())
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

    /**
     * Waits until the app's live connection is open and has had a moment to join its rooms.
     */
    fun awaitLiveConnection(context: android.content.Context) {
        val socket = liveConnectionOf(context)
        idleUntil { socket.connected() }
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
    }

    /**
     * The texts a person sees in [view].
     */
    fun texts(view: android.view.View): List<String> = when {
        !view.isShown -> emptyList()
        view is android.widget.TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
