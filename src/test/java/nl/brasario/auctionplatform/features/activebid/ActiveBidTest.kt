/*
 * Drives the active-bid notification service against stub back-end processes under Robolectric.
 * The first test bids from a lot page, takes the service intent the app started, and starts
 * ActiveBidService by hand. It then follows the notification through another bidder's bid, a bid
 * sent from the notification's action, and the lot's closing. networkBack fires the network
 * callbacks registered with the shadow ConnectivityManager so that the service fetches again. The
 * other two tests start the service directly, once on a lot the back end does not know and once on
 * a lot already bought, and expect it to stop itself.
 */
package nl.brasario.auctionplatform.features.activebid

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import java.io.File
import java.net.URL
import org.robolectric.shadows.ShadowNetwork
import android.view.View
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.currentPage
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.activebid.presentation.ActiveBidService
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A bid placed on a lot page is followed in a notification until the lot closes.
 */
@RunWith(RobolectricTestRunner::class)
class ActiveBidTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Reads what was posted through Robolectric's shadow NotificationManager, so it sees the
     * service's notifications in this test process.
     */
    private fun shownNotifications(): List<Notification> =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Tells the service that the network is available again, as the device does.
     */
    private fun networkBack() {
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // Every callback registered so far gets onAvailable with a Network that ShadowNetwork
        // makes with id 1; the tests use this to make the service read the lot again after the
        // back end changed.
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    /**
     * Turns each notification into "title: text", the form the assertions compare against, e.g.
     * "Garden lights set: €83.00 · 4 bids".
     */
    private fun texts() = shownNotifications().map { "${it.extras.getString(Notification.EXTRA_TITLE)}: ${it.extras.getString(Notification.EXTRA_TEXT)}" }

    @Test
    fun aPlacedBidIsFollowedInItsNotificationWhichBidsTheNextStepAndGoesWhenTheLotCloses() {
        // LotPages.BIDDER is written before the app starts, so the bid is made by a signed-in
        // bidder and not sent to the sign-in.
        File(context.filesDir, "hammer_settings.json").writeText(LotPages.BIDDER)
        // This back end's last lot closes 30 seconds after its start, so the final wait of up to
        // 40 seconds can see the notification go.
        val url = StubBackEnd.start(0, lastLotClosesIn = 30).second
        val pager = LotPages.openFromHome(context, "Teak garden bench", url).second
        val pages = pager.requireView().requireViewById<ViewPager2>(R.id.pager)
        // Jumps the pager straight to lot 1012 by looking up its index in the adapter's auctions.
        pages.currentItem = (pages.adapter as AuctionDetailPagerAdapter).auctions.indexOfFirst { it.id == "1012" }
        Host.idleUntil { pager.currentPage().auctionDetailResult?.auctionDetail?.id == "1012" }
        Host.awaitLiveConnection(context)
        val list = pager.currentPage().binding.auctionDetailList
        list.requireViewById<EditText>(R.id.bid_amount).setText("83")
        list.requireViewById<View>(R.id.btn_place_bid).performClick()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Robolectric does not run a started service by itself; the test waits until the app has
        // asked for one, then builds the service from that same intent.
        Host.idleUntil { app.peekNextStartedService() != null }
        val started = app.nextStartedService
        assertEquals("1012", started.getStringExtra("LOT_ID_EXTRA"))
        // startCommand(0, 1) passes no flags and start id 1, as a first start would.
        Robolectric.buildService(ActiveBidService::class.java, started).create().startCommand(0, 1)
        Host.idleUntil { "Garden lights set: €83.00 · 4 bids" in texts() }
        assertEquals(listOf("Garden lights set: €83.00 · 4 bids"), texts())

        // Another bidder's bid shows once the network is back, and the notification's action bids the
        // next step.
        StubBackEnd.placeBid("1012", 8500, url)
        networkBack()
        // The matching notification is captured inside the wait, so its action can be used once
        // the loop ends.
        var shown: Notification? = null
        Host.idleUntil {
            shown = shownNotifications().firstOrNull { it.extras.getString(Notification.EXTRA_TEXT) == "€85.00 · 5 bids" }
            shown != null
        }
        // The first action bids the next step above the shown price: €85.00 gives "Bid €86.00".
        val bid = shown!!.actions.first()
        assertEquals("Bid €86.00", bid.title.toString())
        bid.actionIntent.send()
        // The bid from the action is checked on the back end itself, where the lot's price is kept
        // in cents (8600 for €86.00, as 8500 above was €85.00).
        Host.idleUntil { "\"price\":8600" in URL("$url/api/v1/lots/1012").readText() }
        // The notification is refreshed only after another network callback, as it was after the
        // other bidder's bid.
        networkBack()
        Host.idleUntil { "Garden lights set: €86.00 · 6 bids" in texts() }
        assertTrue(texts().toString(), "Garden lights set: €86.00 · 6 bids" in texts())

        // This allows up to 40 seconds, more than the 30 the lot was given to close, for the
        // service to remove its notification.
        Host.idleUntil(seconds = 40) { shownNotifications().isEmpty() }
        assertEquals(emptyList<String>(), texts())
    }

    @Test
    fun aLotTheBackEndDoesNotKnowStopsTheServiceWithoutANotification() {
        // Without a url, use points the app at the shared, lazily started back end; lot 9999 is
        // one it does not know.
        StubBackEnd.use(context)
        val intent = android.content.Intent(context, ActiveBidService::class.java).putExtra("LOT_ID_EXTRA", "9999")
        val service = Robolectric.buildService(ActiveBidService::class.java, intent).create().startCommand(0, 1).get()
        // The service must stop itself and leave the foreground state without posting any
        // notification.
        Host.idleUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertEquals(emptyList<String>(), texts())
    }

    @Test
    fun aLotThatHasEndedStopsTheServiceWhichLetsGoOfTheNetworkWhenDestroyed() {
        val url = StubBackEnd.start(0).second
        // Buying lot 1010 outright on a fresh back end ends that lot before the service looks it
        // up; the POST must answer 200.
        assertEquals(200, StubBackEnd.send("POST", "$url/api/v1/lots/1010/buy", """{"buyer":"C7"}""").responseCode)
        StubBackEnd.use(context, url)
        val intent = android.content.Intent(context, ActiveBidService::class.java).putExtra("LOT_ID_EXTRA", "1010")
        val controller = Robolectric.buildService(ActiveBidService::class.java, intent).create().startCommand(0, 1)
        Host.idleUntil { shadowOf(controller.get()).isStoppedBySelf }
        assertTrue(shadowOf(controller.get()).isForegroundStopped)
        // Destroying the service through its controller must unregister its network callback,
        // leaving none on the shadow ConnectivityManager.
        controller.destroy()
        assertEquals(0, shadowOf(context.getSystemService(ConnectivityManager::class.java)).networkCallbacks.size)
    }
}
