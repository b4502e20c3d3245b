/*
 * Tests buying a lot at once as customer C7, each test against a fresh stub back end.
 * openAsCustomer writes the bidder settings and starts the back end. It then runs an optional step
 * against that back end and starts the main activity. Once home is shown, it navigates straight to
 * the lot. tap presses a button on the page and awaitOrder waits for the order screen. The second
 * test checks that Buy now is refused while another bidder holds the highest bid, and that it
 * succeeds after C7 outbids them.
 */
package nl.brasario.auctionplatform.features.auctiondetail

import android.content.Context
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.net.URL
import nl.brasario.auctionplatform.Host
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.currentPage
import nl.brasario.auctionplatform.StubBackEnd
import directions.ShowAuction
import nl.brasario.auctionplatform.features.auctiondetail.model.DirectBuyRange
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

/**
 * Buying a lot at once from its page: a direct deal, and a lot its highest bidder may buy now.
 */
@RunWith(RobolectricTestRunner::class)
class DirectBuyTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    private fun shown() = Host.texts(main.window.decorView)

    /**
     * Customer C7 opens the lot [lotId] from home, as a tapped lot opens, on a stand-in of its own
     * where [before] happened first.
     */
    private fun openAsCustomer(lotId: String, before: (String) -> Unit = {}): String {
        // LotPages.BIDDER must be written before the activity starts, so the app begins with C7
        // signed in.
        File(context.filesDir, "hammer_settings.json").writeText(LotPages.BIDDER)
        val url = StubBackEnd.start(0).second
        // before runs once the back end is up but before the app loads anything, so its changes
        // are already there when the lot page reads the lot.
        before(url)
        main = LotPages.startMain(context, url)
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        // The lot is navigated to only once home is the single child fragment, so the navigation
        // graph is in place.
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is HomeFragment }
        host.navController.navigate(ShowAuction(AuctionDetailParameter.Auction(lotId)))
        return url
    }

    private fun tap(text: String) = LotPages.tapOnPage(main, text)

    private fun awaitOrder(name: String) {
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        // Waiting for "Total" as well as the fragment ensures the order's contents have loaded,
        // not just its screen.
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is OrderDetailsFragment && "Total" in shown() }
        assertTrue(shown().toString(), "Order O1" in shown() && name in shown())
    }

    @Test
    fun aDealIsBoughtAtOnceAndOpensItsOrder() {
        val url = openAsCustomer("1010")
        tap("Buy now for €68.00")
        awaitOrder("City trip Rome")
        // After the purchase the back end reports the lot as closed.
        assertTrue("\"isClosed\":true" in URL("$url/api/v1/lots/1010").readText())
    }

    @Test
    fun onlyTheHighestBidderBuysALotNow() {
        // Another bidder's 4_800 (€48.00) is placed before the page opens, so C7 is not the
        // highest bidder.
        val url = openAsCustomer("1007") { assertTrue(StubBackEnd.placeBid("1007", 4_800, it) == 200) }
        tap("Buy now")
        Host.idleUntil { "Only the highest bidder can buy this lot now" in shown() }
        // The page also reads the lot's direct-buy ranks.
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        val page = (host.childFragmentManager.fragments.single() as AuctionDetailFragment).currentPage()
        // The first value of directBuyFlow is read with a five-second limit, so a flow that never
        // emits fails the test instead of hanging it.
        assertEquals(DirectBuyRange(1, 100), runBlocking { withTimeout(5_000) { page.viewModel.directBuyFlow.first() } })

        // C7's own 4_900 (€49.00) through the REST API makes C7 the highest bidder.
        assertTrue(StubBackEnd.placeBid("1007", 4_900, url, "C7") == 200)
        // Either text shows that the page has taken in C7's bid before Buy now is tapped again.
        Host.idleUntil { "You are the highest bidder" in shown() || "€49.00" in shown() }
        tap("Buy now")
        awaitOrder("Smartwatch")
    }
}
