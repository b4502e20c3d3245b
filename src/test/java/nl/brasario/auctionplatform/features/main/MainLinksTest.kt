/*
 * Tests web links that `MainActivity` receives in its `deeplink` extra, each on a fresh stub back
 * end. Some links stay in the app: a search link opens the results and the daily-offer link opens
 * a lot page. Others leave it: the info and customer-service links start a VIEW intent, which the
 * tests read from the shadow activity.
 */
package nl.brasario.auctionplatform.features.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.currentPage
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.searchresults.presentation.SearchResultsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Links to the web site that the main screen opens: a search, an info page, the customer service,
 * the daily offer.
 */
@RunWith(RobolectricTestRunner::class)
class MainLinksTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * By default each call starts its own stub; a caller that needs the URL starts the stub itself
     * and passes it in.
     */
    private fun open(link: String, url: String = StubBackEnd.start(0).second): MainActivity =
        LotPages.startMain(context, url, Intent().putExtra("deeplink", Uri.parse(link)))

    /**
     * Null while the navigation host holds no child or several.
     */
    private fun MainActivity.screen() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.singleOrNull()

    @Test
    fun aSearchLinkShowsTheLotsFound() {
        val main = open("https://www.auctions.example/veilingen?q=garden")
        Host.idleUntil { main.screen() is SearchResultsFragment && "Teak garden bench" in Host.texts(main.window.decorView) }
        assertTrue(main.screen().toString(), main.screen() is SearchResultsFragment && "Teak garden bench" in Host.texts(main.window.decorView))
    }

    @Test
    fun anInfoLinkOpensTheInfoPageOnTheWebSite() {
        val main = open("https://www.auctions.example/info/how-it-works")
        // `peekNextStartedActivity` leaves the intent in place, so `nextStartedActivity` below can
        // still take it.
        Host.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("https://www.auctions.example/info/how-it-works", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun aServiceLinkOpensTheSignedInCustomersServicePage() {
        // A user with id 7 is stored before the start, so the app sees a signed-in customer.
        File(context.filesDir, "hammer_settings.json").writeText("""{"user":{"id":7,"customerNumber":"C7"}}""")
        val url = StubBackEnd.start(0).second
        val main = open("https://www.auctions.example/klantenservice", url)
        Host.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        // The page is built from the stub's base URL and the user's id 7, not the customer number
        // C7.
        assertEquals("$url/service/7", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun theDailyOfferLinkOpensTheLotOfTheDay() {
        val main = open("https://www.auctions.example/veilingen/dagaanbieding")
        // `auctionDetailResult` stays null until the lot has loaded.
        Host.idleUntil { (main.screen() as? AuctionDetailFragment)?.currentPage()?.auctionDetailResult != null }
        // The lot of the day is the open lot with the most bids.
        assertEquals("1004", (main.screen() as AuctionDetailFragment).currentPage().auctionDetailResult?.auctionDetail?.id)
    }
}
