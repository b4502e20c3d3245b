/*
 * Follows one bid from the stub back end, through the app's live connection, to the flow returned
 * by AuctionSocketListener.listenForUpdates. Opening MainActivity puts the app in the foreground.
 * The listener is taken from the app's dependency graph and collected on an IO scope into a
 * thread-safe list. Bids are placed only after Host.awaitLiveConnection, and the assertion checks
 * that only the price of the accepted bid on lot 1003 reaches the list.
 */
package nl.brasario.auctionplatform.socket

import android.content.Context
import app.di2.AppComponent
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.AuctionPlatformApp
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveBidTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aBidPlacedOnTheBackEndReachesTheListenersOfItsLot() {
        StubBackEnd.use(context)
        Host.startProviders()
        File(context.filesDir, "consent.json").writeText("""{"required":true}""")
        // With a screen on, the app is in the foreground and its live connection open.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The application is cast to reach the generated AppComponent, and from it the same
        // listener the app uses.
        val graph = (context as AuctionPlatformApp).generatedComponent() as AppComponent
        val listener = graph.auctionSocketListenerProvider.get() as AuctionSocketListener

        // The collector appends on an IO thread while the test thread reads, which is why a
        // copy-on-write list is used.
        val prices = CopyOnWriteArrayList<Long?>()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // Both lots are followed. updateFunction takes the event's price only for 1003 and
            // otherwise returns last unchanged.
            listener.listenForUpdates<Long, Long>(
                lotIds = { listOf("1003", "1004") },
                updateSelector = { it },
                updateFunction = { event, last -> if (event.content.auctionId == "1003") event.content.price else last },
            ).collect { prices += it }
        }
        // Events sent before the connection is open could be missed, so the bids wait for it.
        Host.awaitLiveConnection(context)
        // This bid is accepted, but it is on 1004, whose events updateFunction does not take a
        // price from.
        assertEquals(200, StubBackEnd.placeBid("1004", 99_000))
        // The back end rejects a bid of 1 with 400, and it must not show up as a price.
        assertEquals(400, StubBackEnd.placeBid("1003", 1))
        assertEquals(200, StubBackEnd.placeBid("1003", 99_500))
        Host.idleUntil(5) { prices.isNotEmpty() }
        // The scope is cancelled once a price has arrived, which stops the collection before the
        // check.
        scope.cancel()

        // Only the bid on the followed lot that the back end accepted comes through.
        assertEquals(listOf<Long?>(99_500), prices)
    }
}
