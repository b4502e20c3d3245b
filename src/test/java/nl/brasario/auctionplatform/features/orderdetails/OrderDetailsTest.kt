package nl.brasario.auctionplatform.features.orderdetails

import android.content.Context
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
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.orderdetails.presentation.OrderDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The order of a lot won, opened from my bids, and its documents.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity
    private lateinit var host: NavHostFragment

    private fun shown() = Host.texts(main.window.decorView)

    /**
     * Customer C7 wins [lotId] (the last lot, or a holiday one) and opens its order from the
     * historic bids.
     */
    private fun openOrderOfLotWon(name: String) {
        File(context.filesDir, "hammer_settings.json").writeText("""{"user":{"id":7,"customerNumber":"C7"}}""")
        val url = StubBackEnd.start(0, 8).second
        assertEquals(200, StubBackEnd.placeBid("1012", 8300, url, "C7"))
        Host.idleUntil(seconds = 20) { "\"isClosed\":true" in URL("$url/api/v1/lots/1012").readText() }
        main = LotPages.startMain(context, url)
        host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        Host.idleUntil { host.childFragmentManager.fragments.isNotEmpty() }
        host.navController.navigate(R.id.bids)
        Host.idleUntil { find(main.window.decorView, "Historic") != null }
        find(main.window.decorView, "Historic")!!.performClick()
        Host.idleUntil { find(main.window.decorView, name) != null }
        var row = find(main.window.decorView, name)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is OrderDetailsFragment && "Total" in shown() }
    }

    @Test
    fun aLotWonShowsItsOrderWhoseInvoiceDownloadsAndOpens() {
        openOrderOfLotWon("Garden lights set")
        assertTrue(shown().toString(), "Order O1" in shown() && "Garden lights set" in shown() && "€83.00" in shown())
        assertTrue(shown().toString(), shown().any { it.endsWith("Not paid yet") })

        find(main.window.decorView, "Download invoice")!!.performClick()
        Host.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/pdf", intent.type)
        assertEquals("nl.brasario.auctionplatform.documents", intent.data!!.authority)
        val document = File(context.filesDir, "documents/" + intent.data!!.lastPathSegment).readText(Charsets.ISO_8859_1)
        assertTrue(document, document.startsWith("%PDF") && "Invoice O1-INV: Garden lights set, EUR 83.00" in document)
    }
}
