/*
 * Checks that marking a lot as favourite on its page stores it in the back end's favourites and
 * lists it on the favourites screen, and that taking the mark away there empties both. A signed-in
 * user is written to the settings file before the app starts. The test opens the lot from home,
 * then polls the favorites endpoint and the window's texts with Host.idleUntil, because each step
 * finishes asynchronously on the main looper.
 */
package nl.brasario.auctionplatform.features.recent

import android.content.Context
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.net.URL
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.currentPage
import nl.brasario.auctionplatform.LotPages.find
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.recent.presentation.nested.NestedFavoritesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The favourites list: the lots the user marked, as the back end keeps them.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesListTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aLotMarkedOnItsPageIsListedAndTakingTheMarkAwayRemovesIt() {
        // Written before the activity starts, so the app reads a signed-in user at launch; the
        // favourites checked below belong to this user.
        File(context.filesDir, "hammer_settings.json").writeText("""{"user":{"id":7,"customerNumber":"C7"}}""")
        val url = StubBackEnd.start(0).second
        val (main, pager) = LotPages.openFromHome(context, "Teak garden bench", url)
        pager.currentPage().binding.placeholderHeader.actions.favorite.performClick()
        // Waits until id 1001 is in the back end's list, so the favourites screen opened next
        // loads with the lot already stored.
        Host.idleUntil { "1001" in URL("$url/api/v1/favorites").readText() }

        val host = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        host.navController.navigate(R.id.recent_navigation)
        // singleOrNull matches only when the host holds exactly one child, so this waits until the
        // favourites screen has replaced the lot page.
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is NestedFavoritesFragment }
        // A local function, so each call reads the window's texts afresh.
        fun shown() = Host.texts(main.window.decorView)
        Host.idleUntil { "Teak garden bench" in shown() }
        assertTrue(shown().toString(), "Teak garden bench" in shown() && "★ Favourite" in shown())

        find(main.window.decorView, "★ Favourite")!!.performClick()
        Host.idleUntil { shown().any { it.startsWith("You have no favourites") } }
        assertTrue(shown().toString(), "Teak garden bench" !in shown())
        // An empty JSON array shows the back end dropped the favourite too, not just the screen.
        assertEquals("[]", URL("$url/api/v1/favorites").readText())
    }
}
