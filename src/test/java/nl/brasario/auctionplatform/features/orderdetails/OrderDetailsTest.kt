/*
 * Tests orders of lots won and the lot page around its close, on a stub back end with customer C7
 * signed in through `hammer_settings.json`. `openOrderOfLotWon` places C7's bid on lot 1012, polls
 * the stub until the lot is closed, then goes through bids and Historic to the order.
 * `openClosingLotPage` instead opens lot 1012 while it is still open and waits for the live
 * connection. `openOrderLine` goes on from the order to its line. These helpers set `main` and
 * `host`, which `shown` and the tests read.
 */
package nl.brasario.auctionplatform.features.orderdetails

import android.Manifest
import android.content.Context
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import nl.brasario.auctionplatform.features.consent.details.ConsentDetailsDialog
import nl.brasario.auctionplatform.features.orderdetails.orderlineinfo.presentation.OrderLineInfoFragment
import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.net.URL
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.find
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import directions.ShowAuction
import nl.brasario.auctionplatform.LotPages.currentPage
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.home.presentation.HomeFragment
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.orderdetails.presentation.OrderDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import nl.brasario.auctionplatform.features.auctiondetail.presentation.SingleAuctionDetailFragment

/**
 * The order of a lot won, opened from my bids, and its documents.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Set by the helpers before any test reads it.
     */
    private lateinit var main: MainActivity
    private lateinit var host: NavHostFragment

    private fun shown() = Host.texts(main.window.decorView)

    /**
     * Customer C7 wins the garden lights and opens their order from the historic bids.
     */
    private fun openOrderOfLotWon() {
        val name = "Garden lights set"
        // A signed-in user with id 7 and customer number C7 is stored before the app starts.
        File(context.filesDir, "hammer_settings.json").writeText("""{"user":{"id":7,"customerNumber":"C7"}}""")
        val url = StubBackEnd.start(0, 8).second
        // Amounts are in cents: 8300 is the €83.00 that the order shows.
        assertEquals(200, StubBackEnd.placeBid("1012", 8300, url, "C7"))
        // Polls the stub's lot JSON until it reports the lot closed, allowing up to 20 seconds.
        Host.idleUntil(seconds = 20) { "\"isClosed\":true" in URL("$url/api/v1/lots/1012").readText() }
        main = LotPages.startMain(context, url)
        host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        // Waits for the start's first destination before navigating, so it does not replace the
        // bids screen.
        Host.idleUntil { host.childFragmentManager.fragments.isNotEmpty() }
        host.navController.navigate(R.id.bids)
        Host.idleUntil { find(main.window.decorView, "Historic") != null }
        find(main.window.decorView, "Historic")!!.performClick()
        Host.idleUntil { find(main.window.decorView, name) != null }
        var row = find(main.window.decorView, name)!!
        // Climbs from the title to the view whose parent is the `RecyclerView`, which is the row
        // item that handles the click.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is OrderDetailsFragment && "Total" in shown() }
    }

    @Test
    fun aLotWonShowsItsOrderWhoseInvoiceDownloadsAndOpens() {
        openOrderOfLotWon()
        assertTrue(shown().toString(), "Order O1" in shown() && "Garden lights set" in shown() && "€83.00" in shown())
        // The payment status shares a text with its label, so only its end is matched.
        assertTrue(shown().toString(), shown().any { it.endsWith("Not paid yet") })

        find(main.window.decorView, "Download invoice")!!.performClick()
        Host.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/pdf", intent.type)
        // The intent points into the app's documents provider; the file sits under
        // `filesDir/documents` with the URI's last path segment as its name.
        assertEquals("nl.brasario.auctionplatform.documents", intent.data!!.authority)
        // ISO-8859-1 maps every byte to one character, so the binary PDF reads without decoding
        // errors.
        val document = File(context.filesDir, "documents/" + intent.data!!.lastPathSegment).readText(Charsets.ISO_8859_1)
        assertTrue(document, document.startsWith("%PDF") && "Invoice O1-INV: Garden lights set, EUR 83.00" in document)
    }

    /**
     * Customer C7 opens the page of the garden lights, which close soon, after the [bids] of C7
     * and others on it (amount to bidder).
     */
    private fun openClosingLotPage(vararg bids: Pair<Long, String>): SingleAuctionDetailFragment {
        File(context.filesDir, "hammer_settings.json").writeText("""{"user":{"id":7,"customerNumber":"C7"}}""")
        val url = StubBackEnd.start(0, 10).second
        // The amount and bidder pairs are placed in order, and each must be accepted with 200.
        bids.forEach { (amount, bidder) -> assertEquals(200, StubBackEnd.placeBid("1012", amount, url, bidder)) }
        main = LotPages.startMain(context, url)
        host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is HomeFragment }
        host.navController.navigate(ShowAuction(AuctionDetailParameter.Auction("1012")))
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is AuctionDetailFragment }
        val page = (host.childFragmentManager.fragments.single() as AuctionDetailFragment).currentPage()
        // Waits for the live connection before handing the page over, so the updates sent when the
        // lot closes reach it.
        Host.awaitLiveConnection(context)
        return page
    }

    @Test
    fun theWinnerGoesFromTheClosedLotPageToTheOrder() {
        val page = openClosingLotPage(8300L to "C7")
        // The closed result gets an order id once C7 has won; the lot closes on the stub's clock,
        // so the wait is up to 20 seconds.
        Host.idleUntil(seconds = 20) { (page.auctionDetailResult as? AuctionDetailResult.Closed)?.orderId != null }

        page.requireView().requireViewById<View>(R.id.btn_order_detail).performClick()
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is OrderDetailsFragment && "Total" in shown() }
        assertTrue(shown().toString(), "Order O1" in shown() && "Garden lights set" in shown())
    }

    @Test
    fun theRunnerUpMayBuyTheLotForTheirBidUntilItsLaughingSecondIsOver() {
        // C8's 8400 outbids C7's 8300, so C7 comes second.
        val page = openClosingLotPage(8300L to "C7", 8400L to "C8")
        Host.idleUntil(seconds = 20) { page.auctionDetailResult is AuctionDetailResult.LaughingSecond }
        Host.idleUntil { "You came second: buy this lot for your bid within 30 seconds" in shown() }
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        val offer = shown().single { "You came second" in it }
        // The offer starts at 30 seconds. Five seconds on the looper leave 25, or 26 if the
        // countdown started between two ticks.
        assertTrue(shown().toString(), offer.endsWith("within 26 seconds") || offer.endsWith("within 25 seconds"))
        // The lot closed at C8's bid of 8400 cents, shown as €84.00.
        assertTrue(shown().toString(), "Closed at €84.00" in shown())

        find(main.window.decorView, "Buy now")!!.performClick()
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is OrderDetailsFragment && "Total" in shown() }
        // The runner-up buys at their own bid of €83.00.
        assertTrue(shown().toString(), "Order O2" in shown() && shown().any { "83.00" in it })

        // Back on the lot, the offer ends with its countdown and the lot shows as closed.
        main.onBackPressedDispatcher.onBackPressed()
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is AuctionDetailFragment && "Buy now" in shown() }
        // Twenty-five more seconds, on top of the five above, spend the 30-second offer.
        repeat(25) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        Host.idleUntil { "Buy now" !in shown() }
        // After the offer ends, only the closed price is left and the runner-up message is gone.
        assertTrue(shown().toString(), "Closed at €84.00" in shown() && shown().none { "You came second" in it })
    }

    /**
     * The order's line, opened from its order: its reservation, and where it is once the
     * functional cookies are accepted.
     */
    private fun openOrderLine(): OrderLineInfoFragment {
        openOrderOfLotWon()
        find(main.window.decorView, "More info")!!.performClick()
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is OrderLineInfoFragment && "Garden lights set" in shown() }
        return host.childFragmentManager.fragments.single() as OrderLineInfoFragment
    }

    @Test
    fun anOrderLineMakesItsReservationAndShowsWhereItIsOnceCookiesAllowIt() {
        openOrderLine()
        find(main.window.decorView, "Make a reservation")!!.performClick()
        Host.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        // The reservation page on the web site is named by the order id O1.
        assertEquals("https://www.auctions.example/reserve/O1", shadowOf(main).nextStartedActivity.dataString)

        // Without functional cookies the location part is replaced by a prompt to accept them.
        assertTrue(shown().toString(), "Accept the functional cookies to see where to go." in shown() && "Show on map" !in shown())
        find(main.window.decorView, "Cookie settings")!!.performClick()
        Host.idleUntil { host.childFragmentManager.fragments.any { it is ConsentDetailsDialog } }
        val dialog = host.childFragmentManager.fragments.filterIsInstance<ConsentDetailsDialog>().single()
        dialog.requireView().requireViewById<Button>(R.id.btn_accept_all).performClick()
        Host.idleUntil { "Show on map" in shown() }
        assertTrue(shown().toString(), "Show my distance" in shown() && "Accept the functional cookies to see where to go." !in shown())

        find(main.window.decorView, "Show on map")!!.performClick()
        val map = shadowOf(main).nextStartedActivity.dataString!!
        // The geo URI carries the coordinates both as its position and in its query.
        assertTrue(map, map.startsWith("geo:53.15") && ",6.75?q=53.15" in map)
    }

    @Test
    fun askingForTheLocationAgainExplainsWhyFirst() {
        val line = openOrderLine()
        find(main.window.decorView, "Cookie settings")!!.performClick()
        Host.idleUntil { host.childFragmentManager.fragments.any { it is ConsentDetailsDialog } }
        host.childFragmentManager.fragments.filterIsInstance<ConsentDetailsDialog>().single()
            .requireView().requireViewById<Button>(R.id.btn_accept_all).performClick()
        Host.idleUntil { "Show my distance" in shown() }
        // The rationale flag is set before the tap, so the screen explains first instead of asking
        // at once.
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true)

        find(main.window.decorView, "Show my distance")!!.performClick()
        Host.idleUntil { line.childFragmentManager.fragments.isNotEmpty() }
        // The explanation is a `DialogFragment` that is a child of the order-line fragment, not of
        // the navigation host.
        val rationale = (line.childFragmentManager.fragments.single() as DialogFragment).requireDialog()
        val message = rationale.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals("To tell how far away the location is, the app needs to know where you are.", message)
        (rationale as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.idleUntil { shadowOf(main).lastRequestedPermission != null }
        assertTrue(Manifest.permission.ACCESS_COARSE_LOCATION in shadowOf(main).lastRequestedPermission.requestedPermissions)

        // Recreated while the explanation is open, the screen closes it, as its action is gone.
        find(main.window.decorView, "Show my distance")!!.performClick()
        Host.idleUntil { line.childFragmentManager.fragments.isNotEmpty() }
        // `ReflectionHelpers` reads the shadow activity's `controller` field, so this very
        // activity is recreated while the dialog is open.
        val again = ReflectionHelpers.getField<ActivityController<MainActivity>>(shadowOf(main), "controller").recreate().get()
        val restored = (again.supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager
        // Waits for the restored screen to resume before checking its children.
        Host.idleUntil { restored.fragments.singleOrNull()?.isResumed == true }
        Host.idleUntil { restored.fragments.single().childFragmentManager.fragments.isEmpty() }
        assertTrue(restored.fragments.single().childFragmentManager.fragments.isEmpty())
    }
}
