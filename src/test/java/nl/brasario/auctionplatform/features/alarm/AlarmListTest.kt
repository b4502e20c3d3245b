/*
 * Tests the alarms screen of MainActivity against stub back ends. Most tests set an alarm from a
 * lot page and then navigate to R.id.alarms. The others start the main activity themselves, and
 * one of them writes alarms straight into the app's alarm repository. The field main holds the
 * current test's activity and is read by host() and shown(), so it must be set before either is
 * called. One test kills its back end and starts a new one on the same port to check the list's
 * retry.
 */
package nl.brasario.auctionplatform.features.alarm

import android.content.Context
import android.view.View
import app.di2.AppComponent
import java.util.Date
import kotlinx.coroutines.runBlocking
import nl.brasario.auctionplatform.AuctionPlatformApp
import nl.brasario.auctionplatform.features.alarm.database.AlarmEntity
import java.net.URL
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.currentPage
import nl.brasario.auctionplatform.LotPages.find
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.alarm.presentation.AlarmFragment
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The alarms list: the lots the user set an alarm on, from their lot pages.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmListTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    /**
     * The activity's primary navigation fragment is the navigation host; its child fragments are
     * the screens shown.
     */
    private fun host() = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment

    private fun shown() = Host.texts(main.window.decorView)

    /**
     * Sets an alarm on the lot named [name] from its page, then opens the alarms list.
     */
    private fun setAlarmAndOpenList(name: String, url: String) {
        // openFromHome gives both the activity and the lot pager; the activity is kept so the
        // later lookups read the right window.
        val (activity, pager) = LotPages.openFromHome(context, name, url)
        main = activity
        val page = pager.currentPage()
        page.binding.placeholderHeader.actions.alarm.performClick()
        // The alarm must be stored before the list opens, so the wait is on the view model's
        // alarmResult.
        Host.idleUntil { page.viewModel.alarmResult.value != null }
        openList()
    }

    private fun openList() {
        host().navController.navigate(R.id.alarms)
        // Navigation completes asynchronously; waiting until the single child fragment is an
        // AlarmFragment ensures that the previous screen is gone.
        Host.idleUntil { host().childFragmentManager.fragments.singleOrNull() is AlarmFragment }
    }

    @Test
    fun aLotWithAnAlarmIsListedAndATapOpensIt() {
        val url = StubBackEnd.start(0).second
        setAlarmAndOpenList("Teak garden bench", url)
        Host.idleUntil { "Teak garden bench" in shown() }
        assertTrue(shown().toString(), "Teak garden bench" in shown() && "€5.00 · 0 bids" in shown())
        // Its favourite mark goes to the back end, and the row shows it.
        find(main.window.decorView, "☆ Favourite")!!.performClick()
        Host.idleUntil { "★ Favourite" in shown() }
        // The favourites endpoint answers a JSON array of lot ids; here it must hold exactly lot
        // 1001.
        assertEquals("[\"1001\"]", URL("$url/api/v1/favorites").readText())

        var row = find(main.window.decorView, "Teak garden bench")!!
        // The found view is the row's title; climbing parents until the parent is the RecyclerView
        // gives the whole row, and the click goes to it.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        Host.idleUntil { host().childFragmentManager.fragments.singleOrNull() is AuctionDetailFragment }
        val page = (host().childFragmentManager.fragments.single() as AuctionDetailFragment).currentPage()
        assertEquals("Teak garden bench", page.auctionDetailResult?.auctionDetail?.name)
    }

    @Test
    fun withoutAlarmsTheListOffersToSearch() {
        StubBackEnd.use(context)
        Host.startProviders()
        // No alarm was ever set in this test, so the list opens empty.
        main = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openList()
        Host.idleUntil { "Search lots" in shown() }
        assertTrue(shown().toString(), shown().any { it.startsWith("You have no alarms") })
    }

    @Test
    fun whenTheBackEndIsDownTheListOffersToLoadItAgain() {
        val (server, url) = StubBackEnd.start(0)
        setAlarmAndOpenList("Electric lawn mower", url)
        // Going back leaves the lot page before the back end is killed, so only the alarm list's
        // own load meets the failure.
        main.onBackPressedDispatcher.onBackPressed()
        server.destroy()
        // waitFor ensures the process is gone before the list tries to load.
        server.waitFor()
        openList()
        Host.idleUntil { "Try again" in shown() }
        assertTrue(shown().toString(), "The page could not be loaded" in shown() && "Electric lawn mower" !in shown())

        StubBackEnd.start(url.substringAfterLast(':').toInt())
        find(main.window.decorView, "Try again")!!.performClick()
        Host.idleUntil { "Electric lawn mower" in shown() }
        assertTrue(shown().toString(), "Electric lawn mower" in shown())
    }

    @Test
    fun anAlarmWhoseTimeHasPassedIsNotListed() {
        StubBackEnd.use(context)
        Host.startProviders()
        main = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The repository comes from the app's own component, so entries added here are the ones
        // the list reads.
        val alarms = ((context as AuctionPlatformApp).generatedComponent() as AppComponent).createAlarmRepository()
        val now = System.currentTimeMillis()
        runBlocking {
            // One alarm is a minute in the past and one an hour ahead; only the future one may be
            // listed.
            alarms.add(AlarmEntity("1001", "1001", Date(now - 60_000), "Teak garden bench", "lots/1001", null))
            alarms.add(AlarmEntity("1002", "1002", Date(now + 3_600_000), "Electric lawn mower", "lots/1002", null))
        }
        openList()
        Host.idleUntil { "Electric lawn mower" in shown() }
        assertTrue(shown().toString(), "Electric lawn mower" in shown() && "Teak garden bench" !in shown())
    }
}
