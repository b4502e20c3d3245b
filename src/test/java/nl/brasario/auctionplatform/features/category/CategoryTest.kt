/*
 * Robolectric tests of CategoryFragment, reached by tapping a lot page's category link, by
 * navigating with ShowCategory, or from a "deeplink" extra on the start Intent. categoryPage waits
 * until the nav host holds exactly one CategoryFragment. lotNames reads lot names straight from
 * the adapter of R.id.auctions. Each test compares those names, and the leading header texts, with
 * the order StubBackEnd serves for a category and sort. Row taps then open the lot pager, whose
 * current page is checked by lot id.
 */
package nl.brasario.auctionplatform.features.category

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import adapters.ItemsAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brasario.models.auction.category.Category
import directions.ShowCategory
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.currentPage
import nl.brasario.auctionplatform.LotPages.find
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.category.presentation.CategoryFragment
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.home.presentation.items.AuctionItem
import nl.brasario.auctionplatform.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A category's page: opened from a lot's page, sorted, and loaded a page at a time.
 */
@RunWith(RobolectricTestRunner::class)
class CategoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * singleOrNull stays null while the host holds no fragment or more than one, so the wait ends
     * only once the category page alone is shown.
     */
    private fun categoryPage(main: MainActivity): CategoryFragment {
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is CategoryFragment }
        return host.childFragmentManager.fragments.single() as CategoryFragment
    }

    /**
     * The names of the lots the page shows, from the top.
     */
    private fun lotNames(page: CategoryFragment): List<String> {
        val adapter = page.requireView().requireViewById<RecyclerView>(R.id.auctions).adapter as ItemsAdapter
        // Non-AuctionItem rows are dropped, so the list holds only lot names, whatever other rows
        // the adapter mixes in.
        return (0 until adapter.itemCount).mapNotNull { (adapter.getItem(it) as? AuctionItem)?.auction?.name }
    }

    @Test
    fun aLotsPageOpensItsCategorySortedByClosingOrByBids() {
        val (main, pager) = LotPages.openFromHome(context, "Teak garden bench", StubBackEnd.start(0).second)
        // Lot 1001 is the bench; tapping before its page loads would find no category link.
        Host.idleUntil { pager.currentPage().auctionDetailResult?.auctionDetail?.id == "1001" }
        LotPages.tapOnPage(main, "All lots in Garden")

        val page = categoryPage(main)
        val byClosing = listOf("Teak garden bench", "Electric lawn mower", "Patio heater", "Garden lights set")
        Host.idleUntil { lotNames(page) == byClosing }
        assertEquals(byClosing, lotNames(page))
        // The first three texts are the category name, the lot count and the label of the current
        // sort.
        assertEquals(listOf("Garden", "4 lots", "Closing soonest"), Host.texts(page.requireView()).take(3))

        page.requireView().requireViewById<TextView>(R.id.sort_button).performClick()
        // sortPopup is only set once the sort button has been clicked.
        find(page.sortPopup!!.contentView, "Most bids")!!.performClick()
        val byBids = listOf("Garden lights set", "Patio heater", "Electric lawn mower", "Teak garden bench")
        Host.idleUntil { lotNames(page) == byBids }
        assertEquals(byBids, lotNames(page))
        // After choosing, the sort button shows the chosen sort's label.
        assertEquals("Most bids", page.requireView().requireViewById<TextView>(R.id.sort_button).text.toString())

        LotPages.tapRow(find(page.requireView(), "Patio heater")!!)
        // The pager's nav controller reports when the single lot page has become the current
        // destination.
        Host.idleUntil { pager.findNavController().currentDestination?.id == R.id.singleAuctionDetailFragment }
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        val lotPager = host.childFragmentManager.fragments.single() as nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
        // The patio heater is lot 1003, so the pager opened on the tapped row and not on the first
        // lot.
        Host.idleUntil { lotPager.currentPage().auctionDetailResult?.auctionDetail?.id == "1003" }
        assertEquals("1003", lotPager.currentPage().auctionDetailResult?.auctionDetail?.id)
    }

    @Test
    fun aLotThatHomeDoesNotShowOpensFromItsCategoryAfterAHomeLotWasOpened() {
        val (main, pager) = LotPages.openFromHome(context, "Teak garden bench", StubBackEnd.start(0).second)
        Host.idleUntil { pager.currentPage().auctionDetailResult?.auctionDetail?.id == "1001" }
        // Going back from the lot page to home before navigating to the category is what this case
        // needs.
        main.onBackPressedDispatcher.onBackPressed()
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        // The wait ends once the lot page has left the host, so the next navigate starts from
        // home.
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() !is AuctionDetailFragment }
        host.childFragmentManager.fragments.single().findNavController()
            .navigate(ShowCategory(Category("elektronica", "Electronics", "Electronics", null, emptyList(), "/veilingen/elektronica"), null))
        val page = categoryPage(main)
        // The row's presence means the category's lots have loaded.
        Host.idleUntil { find(page.requireView(), "4K television") != null }

        LotPages.tapRow(find(page.requireView(), "4K television")!!)
        Host.idleUntil { (host.childFragmentManager.fragments.singleOrNull() as? AuctionDetailFragment)?.currentPage()?.auctionDetailResult != null }
        // The 4K television is lot 1005.
        assertEquals("1005", (host.childFragmentManager.fragments.single() as AuctionDetailFragment).currentPage().auctionDetailResult?.auctionDetail?.id)
    }

    @Test
    fun aLinkToACategoryPathOpensThatCategorysPage() {
        // A link whose path matches the category's path opens that category's page straight from
        // start.
        val link = Intent().putExtra("deeplink", Uri.parse("https://www.auctions.example/veilingen/elektronica"))
        val page = categoryPage(LotPages.startMain(context, StubBackEnd.start(0).second, link))
        val electronics = listOf("Noise-cancelling headphones", "4K television", "Espresso machine", "Smartwatch")
        Host.idleUntil { lotNames(page) == electronics }
        assertEquals(electronics, lotNames(page))
        // This page shows only the name and the count in its first two texts.
        assertEquals(listOf("Electronics", "4 lots"), Host.texts(page.requireView()).take(2))
    }

    @Test
    fun allAuctionsLoadAPageAtATimeUntilTheLast() {
        val main = LotPages.startMain(context, StubBackEnd.start(0).second)
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        Host.idleUntil { host.childFragmentManager.fragments.isNotEmpty() }
        host.childFragmentManager.fragments.single().findNavController()
            .navigate(ShowCategory(Category("all", "All auctions", "All auctions", null, emptyList(), "/veilingen"), null))
        val page = categoryPage(main)
        // Showing the first page's last lot asks for the second page, which ends the list.
        Host.idleUntil { lotNames(page).size >= 12 }
        // Two extra waits of up to one second each, with a condition that never holds, give any
        // further page request time to land, so a third page would show up in the counts below.
        repeat(2) { lotNames(page); Host.idleUntil(1) { false } }
        assertEquals(12, lotNames(page).size)
        // Twelve distinct names mean the second page added new lots rather than repeating the
        // first.
        assertEquals(12, lotNames(page).toSet().size)
        assertEquals(listOf("All auctions", "Closing soonest"), Host.texts(page.requireView()).take(2))
    }
}
