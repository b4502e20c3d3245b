/*
 * Tests search started from the home screen: suggestions after a typing pause, submitted results
 * and opening a found lot, the history and its clearing, a category suggestion, and the cases with
 * no match. Every helper reads the current screen through screen, which is the only child of the
 * primary navigation fragment, or null while there are more. openSearch scrolls home until the
 * categories heading appears and taps it. type sets the query and advances the main looper by 600
 * ms, and submit fires the keyboard's search action and waits for the results screen.
 */
package nl.brasario.auctionplatform.features.search

import android.content.Context
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.category.presentation.CategoryFragment
import nl.brasario.auctionplatform.features.home.presentation.HomeFragment
import java.util.concurrent.TimeUnit
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.find
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.search.presentation.SearchFragment
import nl.brasario.auctionplatform.features.searchresults.presentation.SearchResultsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Searching lots from home: suggestions while typing, the lots found, and the history of searches.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * singleOrNull gives null while a transition leaves two children, so the waits below pass only
     * once one screen stands alone.
     */
    private fun screen(main: MainActivity): Fragment? = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.singleOrNull()

    /**
     * Scrolls home down to its categories and taps their heading.
     */
    private fun openSearch(main: MainActivity): SearchFragment {
        // Both checks are needed: the fragment can be home before its view exists, and requireView
        // would then throw.
        Host.idleUntil { screen(main) is HomeFragment && screen(main)!!.view != null }
        val list = screen(main)!!.requireView().requireViewById<RecyclerView>(R.id.list)
        // Scrolls 300 pixels at a time until the heading is bound into the list; each round checks
        // first, so no scroll happens once it is found.
        Host.idleUntil {
            val found = find(main.window.decorView, "Categories · search all lots") != null
            if (!found) list.scrollBy(0, 300)
            found
        }
        find(main.window.decorView, "Categories · search all lots")!!.performClick()
        Host.idleUntil { screen(main) is SearchFragment }
        return screen(main) as SearchFragment
    }

    /**
     * Types [text] and lets the typing pause pass, so the suggestions are asked for.
     */
    private fun SearchFragment.type(text: String) {
        binding.searchView.binding.searchEditText.setText(text)
        // Advances the main looper's clock by 600 ms, so delayed work after typing runs without
        // real waiting.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    private fun SearchFragment.submit(main: MainActivity): SearchResultsFragment {
        // IME_ACTION_SEARCH acts as the keyboard's search key.
        binding.searchView.binding.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Host.idleUntil { screen(main) is SearchResultsFragment }
        return screen(main) as SearchResultsFragment
    }

    @Test
    fun typingSuggestsLotsAndSubmittingShowsTheLotsFound() {
        val main = LotPages.startMain(context, StubBackEnd.start(0).second)
        val search = openSearch(main)
        search.type("gar")
        Host.idleUntil { "Teak garden bench" in Host.texts(search.binding.results) }
        val suggested = Host.texts(search.binding.results)
        assertTrue(suggested.toString(), suggested.containsAll(listOf("Teak garden bench", "Garden lights set")))
        // Garden must be among the suggestions as well as the two lots.
        assertTrue(suggested.toString(), "Garden" in suggested)

        val results = search.submit(main)
        Host.idleUntil { "Garden lights set" in Host.texts(results.requireView()) }
        val found = Host.texts(results.requireView())
        // The results screen also shows the query gar, and a lot that does not match it is left
        // out.
        assertTrue(found.toString(), found.containsAll(listOf("gar", "Teak garden bench", "Garden lights set")))
        assertTrue(found.toString(), "Patio heater" !in found)

        LotPages.tapRow(find(results.requireView(), "Garden lights set")!!)
        Host.idleUntil { screen(main) is AuctionDetailFragment }
        assertTrue(screen(main) is AuctionDetailFragment)
    }

    @Test
    fun aSearchIsKeptInTheHistoryUntilItIsCleared() {
        val main = LotPages.startMain(context, StubBackEnd.start(0).second)
        var search = openSearch(main)
        search.type("espresso")
        val results = search.submit(main)
        Host.idleUntil { "Espresso machine" in Host.texts(results.requireView()) }

        // The first back returns from the results to search, the second leaves search.
        main.onBackPressedDispatcher.onBackPressed()
        Host.idleUntil { screen(main) is SearchFragment }
        main.onBackPressedDispatcher.onBackPressed()
        // Only leaving search is awaited; openSearch below waits for home itself.
        Host.idleUntil { screen(main) !is SearchFragment }
        search = openSearch(main)
        // Switches the search screen to its History page.
        find(search.binding.toggle, "History")!!.performClick()
        // The popular searches, the other page, count the search too.
        val history = { search.childFragmentManager.fragments.single { it.requireArguments().getInt("page") == 1 }.requireView() }
        Host.idleUntil { find(history(), "espresso") != null }
        assertTrue(find(history(), "espresso") != null)

        find(history(), "Clear history")!!.performClick()
        Host.idleUntil { find(history(), "espresso") == null }
        assertEquals(null, find(history(), "espresso"))

        // A category found opens its page in place of the search screens.
        search.type("holi")
        Host.idleUntil { find(search.binding.results, "Holidays") != null }
        LotPages.tapRow(find(search.binding.results, "Holidays")!!)
        Host.idleUntil { screen(main) is CategoryFragment }
        assertTrue(Host.texts((screen(main) as CategoryFragment).requireView()).toString(), "Holidays" in Host.texts(screen(main)!!.requireView()))
        main.onBackPressedDispatcher.onBackPressed()
        // Back lands on home, since the category page replaced the search screens.
        Host.idleUntil { screen(main) is HomeFragment }
        assertTrue(screen(main) is HomeFragment)
    }

    @Test
    fun aSearchThatMatchesNoLotSaysSo() {
        val main = LotPages.startMain(context, StubBackEnd.start(0).second)
        val search = openSearch(main)
        search.type("zeppelin")
        // The curly quotes around the query are part of the expected text.
        Host.idleUntil { "No suggestions for “zeppelin”" in Host.texts(search.binding.results) }
        assertTrue(Host.texts(search.binding.results).toString(), "No suggestions for “zeppelin”" in Host.texts(search.binding.results))

        val results = search.submit(main)
        Host.idleUntil { "No lots found" in Host.texts(results.requireView()) }
        assertTrue(Host.texts(results.requireView()).toString(), "No lots found" in Host.texts(results.requireView()))
    }
}
