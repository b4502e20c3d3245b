/*
 * Drives the home screen through a full cold start. Each test points the app at a stub back end,
 * and `openHome` walks the launcher intent through `RoutingActivity` into `MainActivity`. The
 * tests then wait on the texts in the home fragment's view. The first test checks the back end's
 * lots, a greeting and a tagline. The second places a bid on the stub and waits for the new price
 * to reach home. The third starts with nothing listening on the app's port, so the retry view
 * shows, then starts the stub on that port and taps retry.
 */
package nl.brasario.auctionplatform.features.home.presentation

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import java.io.File
import java.net.ServerSocket
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.splashscreen.presentation.RoutingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * A later start of the app, after consent: the launcher opens the main screen on home.
     */
    private fun openHome(): HomeFragment {
        Host.startProviders()
        // The consent file and the chosen account are put in place before `RoutingActivity` is
        // built, so the start it sees is the later one described above.
        File(context.filesDir, "consent.json").writeText("""{"required":true}""")
        Host.accountChosen(context)
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        Host.installWebView()
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, launcher).setup().get()
        // Robolectric does not launch the activity that `RoutingActivity` starts, so the test
        // waits for routing to finish and then builds `MainActivity` itself from the next started
        // intent.
        Host.idleUntil { routing.isFinishing }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(routing).nextStartedActivity).setup().get()
        // Home is the only child of the primary navigation fragment; `single()` fails the test if
        // there is none or more than one.
        return main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single() as HomeFragment
    }

    /**
     * True once any text view inside the fragment's view shows exactly this text, as collected by
     * `Host.texts`.
     */
    private fun HomeFragment.shows(text: String) = text in Host.texts(requireView())

    @Test
    fun homeShowsTheBackEndsLotsAndAGreeting() {
        StubBackEnd.use(context)
        val home = openHome()
        // Lots load asynchronously, so the assertions wait for the first lot's title to appear.
        Host.idleUntil { home.shows("Teak garden bench") }

        val shown = Host.texts(home.requireView())
        assertTrue(shown.toString(), "Teak garden bench" in shown && "Electric lawn mower" in shown)
        // The greeting may be any entry of `welcome_greetings`, so any match passes.
        assertTrue(shown.toString(), shown.any { it in context.resources.getStringArray(R.array.welcome_greetings) })
        assertTrue(shown.toString(), "New lots every day" in shown)
    }

    @Test
    fun aBidPlacedOnTheBackEndChangesTheShownPrice() {
        StubBackEnd.use(context)
        val home = openHome()
        Host.idleUntil { home.shows("Electric lawn mower") }
        // Waits for the live connection before bidding, so the price update sent after the bid has
        // somewhere to arrive.
        Host.awaitLiveConnection(context)

        // The amount is in cents: 88_800 shows as €888.00. The bid count in the expected text is
        // 2, so the lot already had one bid before this one.
        assertEquals(200, StubBackEnd.placeBid("1002", 88_800))
        Host.idleUntil { home.shows("€888.00 · 2 bids") }
        assertTrue(Host.texts(home.requireView()).toString(), home.shows("€888.00 · 2 bids"))
    }

    @Test
    fun withTheBackEndDownHomeOffersRetryThatLoadsItOnceItIsBack() {
        // Binding to port 0 picks a free port, and closing the socket frees it again. The app is
        // given a URL where nothing answers, and the same port is free for `StubBackEnd.start`
        // later.
        val port = ServerSocket(0).use { it.localPort }
        StubBackEnd.use(context, "http://127.0.0.1:$port")
        val home = openHome()
        val retry = home.requireView().requireViewById<View>(R.id.retry)
        Host.idleUntil { retry.isVisible }
        assertTrue(retry.isVisible)

        // The stub comes up on the very port the app already uses, so retry reaches it without a
        // new URL.
        val (backEnd, _) = StubBackEnd.start(port)
        try {
            retry.requireViewById<View>(R.id.retry_button).performClick()
            Host.idleUntil { home.shows("Teak garden bench") }
            assertTrue(home.shows("Teak garden bench"))
            assertTrue(!retry.isVisible)
        } finally {
            // The stub started in this test is destroyed even when an assertion above fails.
            backEnd.destroy()
        }
    }
}
