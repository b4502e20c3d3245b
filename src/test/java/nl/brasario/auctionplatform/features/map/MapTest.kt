/*
 * Tests the map screen without a drawn map. The test navigates to `auctionsMap`, checks the filter
 * categories and taps Garden. It reads the lot names from the view model's marker data, since no
 * markers can be seen. It then selects the first lot through the fragment and opens that lot's
 * page from its sheet.
 */
package nl.brasario.auctionplatform.features.map

import android.content.Context
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.find
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.map.presentation.Auction
import nl.brasario.auctionplatform.features.map.presentation.AuctionsMapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The map screen, whose map itself stays blank here (no Google Play services): the filter sheet's
 * categories, the lots they give, and the sheet of a selected lot.
 */
@RunWith(RobolectricTestRunner::class)
class MapTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aCategoryFiltersTheLotsAndASelectedLotsSheetOpensItsPage() {
        val main = LotPages.startMain(context)
        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        host.navController.navigate(R.id.auctionsMap)
        // Waits for both the fragment and its categories, which load after the screen opens.
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is AuctionsMapFragment && find(main.window.decorView, "Garden") != null }
        val map = host.childFragmentManager.fragments.single() as AuctionsMapFragment
        val shown = Host.texts(main.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("All", "Live", "Garden", "Electronics", "Holidays")))

        find(main.window.decorView, "Garden")!!.performClick()
        // Empty until the marker data has a value; each entry is cast to `Auction` for its name.
        fun lots() = map.viewModel.markerLiveData.value?.auctions.orEmpty().map { (it as Auction).name }
        Host.idleUntil { lots().isNotEmpty() }
        // These are the lots, in this order, that the stub gives for the Garden category.
        assertEquals(listOf("Teak garden bench", "Electric lawn mower", "Patio heater", "Garden lights set"), lots())
        assertTrue(find(main.window.decorView, "Garden")!!.isSelected)

        // `selectAuction` is called directly, since there is no marker to tap on the blank map.
        map.selectAuction(map.viewModel.markerLiveData.value!!.auctions.first() as Auction)
        Host.idleUntil { find(main.window.decorView, "Teak garden bench") != null }
        (find(main.window.decorView, "Teak garden bench")!!.parent as View).performClick()
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is AuctionDetailFragment }
        assertTrue(host.childFragmentManager.fragments.single() is AuctionDetailFragment)
    }
}
