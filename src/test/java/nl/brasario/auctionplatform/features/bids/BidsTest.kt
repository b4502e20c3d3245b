/*
 * Robolectric tests of the bids screen against StubBackEnd. openMyBids writes a settings file that
 * makes customer C7 signed in, starts the stub and places two bids as C7 before MainActivity
 * starts, so the screen's first load holds both lots. It then waits for the start destination and
 * a live connection, navigates to R.id.bids and waits for the second lot's name. The tests read
 * every visible text through shown() and drive the back end directly to make price changes arrive
 * live.
 */
package nl.brasario.auctionplatform.features.bids

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import java.net.URL
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.find
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.bids.presentation.BidsFragment
import nl.brasario.auctionplatform.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * My bids: the signed-in user's running lots with live prices and a bid field, and the closed ones.
 */
@RunWith(RobolectricTestRunner::class)
class BidsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    private fun shown() = Host.texts(main.window.decorView)

    /**
     * Signs in as customer C7, who bid on the bench and the garden lights, and opens my bids.
     */
    private fun openMyBids(lastLotClosesIn: Int? = null): String {
        // Written before MainActivity starts so the app reads C7 as the signed-in user.
        File(context.filesDir, "hammer_settings.json").writeText("""{"user":{"id":7,"customerNumber":"C7"}}""")
        // The second value of start's pair is the base URL; lastLotClosesIn is passed through and
        // stays null unless a test asks for a closing lot.
        val url = StubBackEnd.start(0, lastLotClosesIn).second
        // Amounts are in cents: 600 shows as €6.00 below.
        assertEquals(200, StubBackEnd.placeBid("1001", 600, url, "C7"))
        assertEquals(200, StubBackEnd.placeBid("1012", 8300, url, "C7"))
        main = LotPages.startMain(context, url)
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        Host.idleUntil { host.childFragmentManager.fragments.isNotEmpty() }
        // Waiting for the live connection before opening the screen lets later price changes reach
        // it.
        Host.awaitLiveConnection(context)
        host.navController.navigate(R.id.bids)
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is BidsFragment }
        // The garden lights set is the second of C7's lots, so seeing it means the list has
        // loaded.
        Host.idleUntil { "Garden lights set" in shown() }
        return url
    }

    @Test
    fun runningBidsFollowThePriceAndTakeANextBid() {
        val url = openMyBids()
        assertTrue(shown().toString(), "Teak garden bench" in shown() && "€6.00" in shown())
        // C7 placed the only bids on both lots, so both rows carry the highest-bidder line.
        assertEquals(2, shown().count { it == "You are the highest bidder" })

        // Placing the bid without a customer number makes someone else outbid C7, which the screen
        // must show live.
        StubBackEnd.placeBid("1001", 700, url)
        Host.idleUntil { "You have been outbid" in shown() }
        assertTrue(shown().toString(), "€7.00" in shown() && "You have been outbid" in shown())

        var row = find(main.window.decorView, "Teak garden bench")!!.parent as View
        // Amounts are typed in euros: 7 equals the current price of €7.00, below the minimum of
        // €8.00 that the error names.
        row.requireViewById<EditText>(R.id.amount).setText("7")
        row.requireViewById<View>(R.id.button).performClick()
        Host.idleUntil { "A bid must be at least € 8.00" in shown() }
        assertTrue(shown().toString(), "A bid must be at least € 8.00" in shown())

        row = find(main.window.decorView, "Teak garden bench")!!.parent as View
        row.requireViewById<EditText>(R.id.amount).setText("9")
        row.requireViewById<View>(R.id.button).performClick()
        // Typing 9 must reach the back end as price 900 in cents and show as €9.00.
        Host.idleUntil { "\"price\":900" in URL("$url/api/v1/lots/1001").readText() && "€9.00" in shown() }
        assertEquals(2, shown().count { it == "You are the highest bidder" })
    }

    @Test
    fun aLotThatClosesMovesToHistoricAsWon() {
        // Only the last lot, the garden lights set, gets a closing time, which is why the wait
        // below allows 30 seconds.
        openMyBids(lastLotClosesIn = 15)
        Host.idleUntil(seconds = 30) { "Garden lights set" !in shown() }
        assertTrue(shown().toString(), "Garden lights set" !in shown() && "Teak garden bench" in shown())

        find(main.window.decorView, "Historic")!!.performClick()
        val pager = main.window.decorView.requireViewById<ViewPager2>(R.id.pager)
        // The Historic tab is pager page 1, and only there does the closed lot show as won.
        Host.idleUntil { pager.currentItem == 1 && "You won this lot" in shown() }
        assertTrue(shown().toString(), "Garden lights set" in shown() && "You won this lot" in shown())
        assertTrue(shown().toString(), "Teak garden bench" !in shown())
    }
}
